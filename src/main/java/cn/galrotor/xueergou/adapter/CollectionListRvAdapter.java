/*
 * Shows collected courses and institutions in a RecyclerView in one of three styles picked by the
 * constructor's styId: a mixed list of all collections, courses only, or institutions only. The
 * constructor casts the untyped list into the one field that matches the style. getItemCount, both
 * bind methods and both click handlers then find the data by testing which list is non-null. In
 * the mixed style, getItemViewType chooses a course or institution layout per row from each
 * entry's collection type; in the other styles the style itself is the view type. Each holder
 * keeps the position from its last bind, so a tap opens the course or institution screen for that
 * row.
 */
package cn.galrotor.xueergou.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.activity.ClassRecommendActivty;
import cn.galrotor.xueergou.activity.MechanisRecommendActivity;
import cn.galrotor.xueergou.bean.AllCollectionListBean;
import cn.galrotor.xueergou.bean.BusinessCollectionListBean;
import cn.galrotor.xueergou.bean.ClassCollectionListBean;
import cn.galrotor.xueergou.utils.LogUtil;
import cn.galrotor.xueergou.utils.PdUtils;
import cn.galrotor.xueergou.utils.ShadowUtil;
import cn.galrotor.xueergou.view.RoundImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class CollectionListRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG="CollectionListRvAdapter";
    private List<BusinessCollectionListBean.DataBeanX.DataBean> mechanismList;
    private List<ClassCollectionListBean.DataBeanX.DataBean> classList;
    /**
     * Filled only in the mixed style; each entry has both course (deal) and institution (shop)
     * getters, and the row's view type decides which set is read.
     */
    private List<AllCollectionListBean> collectionListBeanList;
    private Context context;
    private ShadowUtil shadowUtil;

    /**
     * These values are both the constructor's style ids and the view types; STYLE_ALL comes back
     * from getItemViewType only when the mixed list is null or shorter than the position.
     */
    private final int STYLE_ALL=0;

    private final int STYLE_CLASS=1;
    private final int STYLE_MECHANIS=2;



    /**
     * Stays -1 unless the constructor sets it; a styId other than 0, 1 or 2 leaves all three lists
     * null, so the adapter reports zero items.
     */
    private int styleId=-1;
    /**
     * The caller must pass a list whose element type matches styId; the generic cast is unchecked,
     * so a mismatch shows up only as a ClassCastException when an element is first read.
     */
    public CollectionListRvAdapter(Context c, List<?> list,int styId) {
        this.context=c;
        this.styleId=styId;
        shadowUtil=new ShadowUtil(context);
        switch (styleId){
            case STYLE_ALL:
                collectionListBeanList= (List<AllCollectionListBean>) list;
                break;
            case STYLE_CLASS:
                classList= (List<ClassCollectionListBean.DataBeanX.DataBean>) list;
                break;
            case STYLE_MECHANIS:

                mechanismList= (List<BusinessCollectionListBean.DataBeanX.DataBean>) list;
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View convertView;
        // Any view type except STYLE_CLASS, including STYLE_MECHANIS and STYLE_ALL, gets the
        // institution layout and holder.
        if (viewType==STYLE_CLASS){
            convertView=LayoutInflater.from(context).inflate(R.layout.mechanis_class_rv_item,parent,false);
            holder=new ViewHolderClass(convertView);
        }else {
            convertView=LayoutInflater.from(context).inflate(R.layout.mechanism_style_1,parent,false);
            holder=new ViewHolderMechanis(convertView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder class that onCreateViewHolder chose, so the bind always matches
        // the inflated layout.
        if (holder instanceof ViewHolderMechanis){
            bindViewHolderMechanis((ViewHolderMechanis) holder,position);
        }else  if (holder instanceof  ViewHolderClass){
            bindViewHolderClass((ViewHolderClass) holder,position);
        }

    }

    @Override
    public int getItemViewType(int position) {
        int style=styleId;
        if (styleId==STYLE_ALL&&(collectionListBeanList!=null&collectionListBeanList.size()>position)){//全部展示的时候
            // A collection type of 1 maps to the course layout and any other value maps to the
            // institution layout; for example, types [1, 2, 5] give view types [1, 2, 2].
            switch (collectionListBeanList.get(position).getCollecionType()){
                case STYLE_CLASS:style=STYLE_CLASS;break;
                case STYLE_MECHANIS:
                default: style=STYLE_MECHANIS;break;
            }
        }else {
            style=styleId;
        }
        return style;
    }

    private void bindViewHolderClass(ViewHolderClass holder, int position) {
        // Course-only style; the size check skips any position past the end of classList.
        if (classList!=null&&classList.size()>position){//有课程数据
            holder.mechanisClassRvItemClassName.setText(classList.get(position).getDeal().getTitle());
            // With a favourite count of 12 this shows "关注 12".
            holder.mechanisClassRvItemClassFollowCount.setText("关注 "+classList.get(position).getDeal().getDeal_favorite());
            // Clears the view's background so that only the banner loaded by Glide is shown.
            holder.mechanisClassRvItemClassIv.setBackgroundResource(0);
            Glide.with(context).load(classList.get(position).getDeal().getBanner()).into(holder.mechanisClassRvItemClassIv);

        }
        // In the mixed style the same views are filled from the collected entry's deal instead.
        if (collectionListBeanList!=null){//有收藏的数据
            holder.mechanisClassRvItemClassName.setText(collectionListBeanList.get(position).getDeal().getTitle());
            holder.mechanisClassRvItemClassFollowCount.setText("关注 "+collectionListBeanList.get(position).getDeal().getDeal_favorite());
            Glide.with(context).load(collectionListBeanList.get(position).getDeal().getBanner()).into(holder.mechanisClassRvItemClassIv);

        }
        // The click listener in ViewHolderClass reads this value, so it must be refreshed on every
        // bind of a recycled holder.
        holder.position=position;
        // The shadow is set again on every bind, so a recycled holder ends up with the same
        // background as a new one.
        shadowUtil.addShadowAll(holder.mechanisClassRvItemClassBg, "#FFFFFF", PdUtils.dip2px(context, 2), "#33004080", 0, 10);

    }

    private void bindViewHolderMechanis(ViewHolderMechanis holder, int position) {

        // Applied before either data branch, so every institution row gets the shadow whichever
        // list supplies its data.
        shadowUtil.addShadowY(holder.style1, PdUtils.dip2px(context, 5), "#33004080", 18);

        // Institution-only style.
        if (mechanismList!=null){//有机构数据
            holder.mechanismIv.setBackgroundResource(0);
            Glide.with(context).load(mechanismList.get(position).getShop().getBanner()).into(holder.mechanismIv);

            holder.mechanismName.setText(mechanismList.get(position).getShop().getShop_name());
            // Joining with an empty string turns the distance into text, so setText is given
            // characters rather than a number.
            holder.mechanismDistance.setText(mechanismList.get(position).getShop().getDistance()+"");

            // A favourite count of 12 shows as "12人关注".
            holder.followNumber.setText(mechanismList.get(position).getShop().getShop_favorite()+"人关注");
        }
        // Mixed style: the same views are filled from the collected entry's shop.
        if (collectionListBeanList!=null){//有收藏数据

            holder.mechanismIv.setBackgroundResource(0);
            Glide.with(context).load(collectionListBeanList.get(position).getShop().getBanner()).into(holder.mechanismIv);

            holder.mechanismName.setText(collectionListBeanList.get(position).getShop().getShop_name());
            holder.mechanismDistance.setText(collectionListBeanList.get(position).getShop().getDistance()+"");

            holder.followNumber.setText(collectionListBeanList.get(position).getShop().getShop_favorite()+"人关注");
        }
        // Read by the click listener in ViewHolderMechanis to pick the entry to open.
        holder.position=position;



    }


    @Override
    public int getItemCount() {
        // Takes the size of the first non-null list in the order institution, course, mixed; the
        // constructor sets only one list, so that is the list for the current style, and with none
        // set the count is 0.
        return mechanismList!=null?mechanismList.size():classList!=null?
                classList.size():collectionListBeanList!=null?collectionListBeanList.size():0;
    }

    /**
     * Holder for course rows; its listener is registered once, and at tap time it uses whichever
     * position the last bind stored.
     */
    public class ViewHolderClass extends RecyclerView.ViewHolder {

        private final ConstraintLayout mechanisClassRvItemClassBg;
        private int position;
        private final TextView mechanisClassRvItemClassName;
        private final TextView mechanisClassRvItemClassRemark;
        private final TextView mechanisClassRvItemClassFollowMoeny;
        private final TextView mechanisClassRvItemClassFollowCount;
        private final ImageView mechanisClassRvItemClassIv;

        public ViewHolderClass(View itemView) {
            super(itemView);
            mechanisClassRvItemClassBg = itemView.findViewById(R.id.mechanis_class_rv_item_class_bg);
            mechanisClassRvItemClassName = itemView.findViewById(R.id.mechanis_class_rv_item_class_name);
            mechanisClassRvItemClassRemark = itemView.findViewById(R.id.mechanis_class_rv_item_class_remark);
            mechanisClassRvItemClassFollowMoeny = itemView.findViewById(R.id.mechanis_class_rv_item_class_follow_moeny);
            mechanisClassRvItemClassFollowCount = itemView.findViewById(R.id.mechanis_class_rv_item_class_follow_count);
            mechanisClassRvItemClassIv = itemView.findViewById(R.id.mechanis_class_rv_item_class_iv);

            // Registered once per holder; because position is read when tapped, a recycled holder
            // opens the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (classList!=null){
                        ClassRecommendActivty.startThis(context,classList.get(position),0);
                    }
                    if (collectionListBeanList!=null){
                        // Mixed style: the collected entry is copied field by field into a course
                        // bean, because startThis is called here with that bean type.
                        ClassCollectionListBean.DataBeanX.DataBean classBean=new ClassCollectionListBean.DataBeanX.DataBean();
                        classBean.setDeal(collectionListBeanList.get(position).getDeal());
                       classBean.setDeal_id(collectionListBeanList.get(position).getDeal_id());
                       classBean.setId(collectionListBeanList.get(position).getId());
                       classBean.setPackage_id(collectionListBeanList.get(position).getPackage_id());
                       classBean.setPackageX(collectionListBeanList.get(position).getPackageX());
                       classBean.setShop_id(collectionListBeanList.get(position).getShop_id());
                       classBean.setUser_id(collectionListBeanList.get(position).getUser_id());
                        ClassRecommendActivty.startThis(context,classBean,0);

                    }
                }
            });
        }
    }
    /**
     * Holder for institution rows, used for STYLE_MECHANIS rows and for any mixed-style entry that
     * is not a course.
     */
    public class ViewHolderMechanis extends RecyclerView.ViewHolder{
        private final ConstraintLayout style1;
        private int position;
        private final TextView mechanismName;

        private final TextView mechanismDistance;
        private final TextView followNumber;
        private final RoundImageView mechanismIv;


        public ViewHolderMechanis(View itemView) {
            super(itemView);

            LogUtil.d(TAG,"ViewHolderMechanis: 初始化机构视图");
            style1 = itemView.findViewById(R.id.style1);
            mechanismName = itemView.findViewById(R.id.mechanism_name);
            mechanismDistance = itemView.findViewById(R.id.mechanism_distance);
            followNumber = itemView.findViewById(R.id.follow_number);
            mechanismIv = itemView.findViewById(R.id.mechanism_iv);

            // Like the course holder, it reads position at tap time, so the listener stays correct
            // after recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mechanismList!=null){

                        // The shop id is passed separately, taken from the same list element as
                        // the bean.
                        MechanisRecommendActivity.startThis(context,mechanismList.get(position),mechanismList.get(position).getShop_id());
                    }
                    if (collectionListBeanList!=null){
                        // Builds an institution bean from the entry's mechanism-specific getters
                        // (getMechainisId, getMechainis_Shop_id, getMechaisis_user_id), not the
                        // plain ids that ViewHolderClass copies.
                        BusinessCollectionListBean.DataBeanX.DataBean mechanismBean=new BusinessCollectionListBean.DataBeanX.DataBean();
                        AllCollectionListBean bean=  collectionListBeanList.get(position);
                        mechanismBean.setId(bean.getMechainisId());
                        mechanismBean.setShop(bean.getShop());
                      mechanismBean.setShop_id(bean.getMechainis_Shop_id());
                      mechanismBean.setUser_id(bean.getMechaisis_user_id());
                        MechanisRecommendActivity.startThis(context,mechanismBean,mechanismBean.getShop_id());

                    }
                }

            });
        }
    }
}
