/*
 * Adds a boxed purchase flag to a section; null means unset.
 */
package cn.com.torrara.vo;

public class RasCourseSectionVo extends RasCourseSection {
    private Boolean buy;    //是否已购买

    public Boolean getBuy() {
        return buy;
    }

    public void setBuy(Boolean buy) {
        this.buy = buy;
    }
}
