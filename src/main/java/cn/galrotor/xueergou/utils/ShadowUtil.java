package cn.galrotor.xueergou.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.sxu.shadowdrawable.ShadowDrawable;

/**
 * 跟阴影带关联的工具类
 */


public class ShadowUtil {

    /**
     * The context is only used to convert dp values to pixels.
     */
    private Context context;

    public ShadowUtil(Context context) {
        this.context = context;
    }

    /**
     * 默认背景，
     * 圆角6dp，
     * 阴影颜色为 #33004080,
     * 阴影宽度 6dp，
     * x轴偏移量 0，
     * y轴偏移量 15
     * @param view
     */
    public void addShadow(View view){
        // The radius and shadow width are converted from dp, but the offsets 0 and 15 are passed
        // unconverted. The shadow color #33004080 has alpha 0x33, which is 51 of 255 or about 20
        // percent.
        ShadowDrawable.setShadowDrawable(view, PdUtils.dip2px(context, 6.0f), Color.parseColor("#33004080"),
                PdUtils.dip2px(context, 6.0f), 0, 15);

    }

    /**
     * 背景颜色可以指定，
     * 圆角6dp，
     * 阴影颜色为 #33004080,
     * 阴影宽度 6dp，
     * x轴偏移量 0，
     * y轴偏移量 15
     * @param view
     * @param bgColor
     */
    public void addShadow(View view,String bgColor){
        // Color.parseColor throws IllegalArgumentException when bgColor is not a format it
        // accepts, such as "#RRGGBB" or "#AARRGGBB".
        ShadowDrawable.setShadowDrawable(view,Color.parseColor(bgColor), PdUtils.dip2px(context, 6.0f),
                Color.parseColor("#33004080"), PdUtils.dip2px(context, 6.0f), 0, 15);

    }
    /**
     * 背景颜色可以指定，
     * 圆角可以dp为单位指定，
     * 阴影颜色为 #33004080,
     * 阴影宽度与圆角相同，
     * x轴偏移量 0，
     * y轴偏移量 15
     * @param view
     * @param bgColor
     * @param shapeRadius
     */
    public void addShadowBgcolorShapeRadius(View view,String bgColor, int shapeRadius){
        // shapeRadius, in dp, sets both the corner radius and the shadow width; for example, 8
        // gives 8dp for each.
        ShadowDrawable.setShadowDrawable(view,Color.parseColor(bgColor), PdUtils.dip2px(context, shapeRadius),
                Color.parseColor("#33004080"), PdUtils.dip2px(context, shapeRadius), 0, 15);

    }
    /**
     * 默认背景，
     * 圆角6dp，
     * 阴影颜色可以定制,
     * 阴影宽度 6dp，
     * x轴偏移量 0，
     * y轴偏移量 15
     * @param view
     * @param shadowColor
     */
    public void addShadowshadowcolor(View view,String shadowColor){
        ShadowDrawable.setShadowDrawable(view, PdUtils.dip2px(context, 6.0f),Color.parseColor(shadowColor),
                PdUtils.dip2px(context, 6.0f), 0, 15);

    }

    /**
     * 阴影颜色可以自己定制
     * @param view
     * @param shapeRadius
     * @param shadowColor
     */
    public void addShadow(View view, int shapeRadius, String shadowColor){
        ShadowDrawable.setShadowDrawable(view, PdUtils.dip2px(context, shapeRadius), Color.parseColor(shadowColor),
                PdUtils.dip2px(context, shapeRadius), 0, 15);

    }

    /**
     * 阴影颜色、和x轴偏移量可以自己定制
     * @param view
     * @param shapeRadius
     * @param shadowColor
     * @param offsetX
     */
    public void addShadow(View view, int shapeRadius,String shadowColor, int offsetX){
        // offsetX is passed without dp conversion, unlike the radius, so the same number can give
        // a different visual shift on screens of different density.
        ShadowDrawable.setShadowDrawable(view, PdUtils.dip2px(context, shapeRadius), Color.parseColor(shadowColor),
                PdUtils.dip2px(context, shapeRadius), offsetX, 15);

    }

    /**
     * 阴影颜色、和y轴偏移量可以自己定制
     * @param view
     * @param shapeRadius
     * @param shadowColor
     * @param offsetY
     */
    public void addShadowY(View view,int shapeRadius,String shadowColor,int offsetY){
        // offsetY replaces the fixed 15 that the other overloads use, and the x offset stays 0.
        ShadowDrawable.setShadowDrawable(view, PdUtils.dip2px(context, shapeRadius), Color.parseColor(shadowColor),
                PdUtils.dip2px(context, shapeRadius), 0, offsetY);

    }

    /**
     * 【用，要传的参数种类】
     *
     * 背景颜色：
     *
     * 阴影颜色
     *
     * 圆角半径（同时用作阴影半径）
     *
     * x轴偏移量
     *
     * y轴偏移量
     *
     * 剩下的都自己从含参的中选择调用
     *
     * @param view
     * @param bgColor
     * @param shapeRadius
     * @param shadowColor
     * @param offsetX
     * @param offsetY
     */
    public void addShadowAll(View view, String bgColor, int shapeRadius, String shadowColor, int offsetX, int offsetY){
        // Every value can be set here. Both colors go through Color.parseColor, and shapeRadius
        // again sets both the corner radius and the shadow width.
        ShadowDrawable.setShadowDrawable(view,Color.parseColor(bgColor), PdUtils.dip2px(context, shapeRadius),
                Color.parseColor(shadowColor), PdUtils.dip2px(context, shapeRadius), offsetX, offsetY);

    }


}
