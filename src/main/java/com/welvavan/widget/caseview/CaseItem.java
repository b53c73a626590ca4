/*
 * Holds one step of a guide: the TargetRectProvider to point at, the drawable resource shown as
 * the hint, and the Highlight shape cut around the target. Instances are only made through the
 * nested Builder, which wraps a View or RectF in a target, and build() returns null unless all
 * three parts are set.
 */
package com.welvavan.widget.caseview;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.welvavan.widget.caseview.highlight.Highlight;
import com.welvavan.widget.caseview.target.RectTarget;
import com.welvavan.widget.caseview.target.TargetRectProvider;
import com.welvavan.widget.caseview.target.ViewTarget;

/**
 * 定义CaseItem类，该类维护引导的目标、高亮样式与引导图
 *
 */

public class CaseItem {
    private TargetRectProvider target;
    private int imageRes;
    private Highlight highlight;

    /**
     * Private, so the nested Builder is the only way a fully filled item is created.
     */
    private CaseItem(){}

    public void setHighlight(Highlight highLight){
        highlight = highLight;
    }

    public void setImageRes(int imageRes){
        this.imageRes = imageRes;
    }

    public void setTarget(TargetRectProvider target){
        this.target = target;
    }

    public CaseItem(RectF rectF, int imgRes, boolean isCircle) {

    }

    public TargetRectProvider getTarget() {
        return target;
    }

    public int getImageRes() {
        return imageRes;
    }

    public Highlight getHighlight() {
        return highlight;
    }

    /**
     * 定义内部类Builder，以实现链式构造方法
     *
     */
    static public class Builder {
        /**
         * One item per Builder; every setter writes into it directly, so calling a setter after
         * build() also changes the item already returned.
         */
        private CaseItem item;

        public Builder() {
            item = new CaseItem();
        }

        public Builder setViewTarget(View target){ //设置传入的定位基准为View
            item.setTarget(new ViewTarget(target));
            return this;
        }

        public Builder setRectTarget(RectF rectF, Context context) {//设置传入的定位基准为Rect
            item.setTarget(new RectTarget(rectF, context));
            return this;
        }

        public Builder setImageRes(int imgRes){ //设置引导图片
            item.setImageRes(imgRes);
            return this;
        }

        public Builder setHighlight(Highlight highLight) {
            item.setHighlight(highLight);
            return this;
        }

        /**
         * A resource id of 0 counts as unset. For example,
         * setViewTarget(v).setHighlight(h).build() with no image gives null, and CaseView then
         * drops the step without any error.
         */
        public CaseItem build(){
            return item.getTarget() != null
                    && item.getImageRes() != 0
                    && item.getHighlight() != null ? item : null;
        }
    }

}
