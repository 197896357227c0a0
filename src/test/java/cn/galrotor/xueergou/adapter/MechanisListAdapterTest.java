/*
 * Checks MechanisListAdapter on its own on a bare activity. The view type of each row follows its
 * list_show_type, and both a missing and an empty value give the first holder class. A tap on a
 * row with no deals toasts and starts nothing, while a tap on a row with a deal opens the merchant
 * page.
 */
package cn.galrotor.xueergou.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import cn.galrotor.xueergou.AppTest;
import cn.galrotor.xueergou.activity.MechanisRecommendActivity;
import cn.galrotor.xueergou.bean.MerchantListBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MechanisListAdapterTest extends AppTest {
    @Test
    public void viewTypeFollowsListShowTypeAndRowOpensMerchantOnlyWithDeals() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson's lenient reading accepts the unquoted names and single quotes; rows 2 to 4 carry
        // types 2, 3 and 4.
        List<MerchantListBean.DataBeanX.DataBean> rows = new Gson().fromJson("[{shop_name:'甲',image:'x',deal:[]},"
                + "{list_show_type:'',shop_name:'乙',image:'x',deal:[{shop_id:7}]},{list_show_type:'2'},{list_show_type:'3'},{list_show_type:'4'}]",
                new TypeToken<List<MerchantListBean.DataBeanX.DataBean>>() { }.getType());
        MechanisListAdapter adapter = new MechanisListAdapter(a, rows);
        FrameLayout parent = new FrameLayout(a);
        // The expected holder class for each position, where rows 0 and 1 both map to
        // OneViewHoder.
        Class<?>[] holders = {MechanisListAdapter.OneViewHoder.class, MechanisListAdapter.OneViewHoder.class,
                MechanisListAdapter.TwoViewHoder.class, MechanisListAdapter.ThreeViewHoder.class, MechanisListAdapter.FourViewHoder.class};
        for (int i = 0; i < holders.length; i++) {
            assertEquals(holders[i], adapter.createViewHolder(parent, adapter.getItemViewType(i)).getClass());
        }
        // One holder is bound first to row 0 and then to row 1 so their taps can be compared.
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, 1);
        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();
        // Row 0 has an empty deal array, so the tap only toasts.
        assertEquals("该商家暂无详情", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        adapter.bindViewHolder(row, 1);
        row.itemView.performClick();
        // Row 1 has a deal, so the same holder's tap now starts the merchant page.
        assertEquals(MechanisRecommendActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
