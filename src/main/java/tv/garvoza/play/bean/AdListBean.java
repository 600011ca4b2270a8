package tv.garvoza.play.bean;

import java.util.List;

/**
 * The advertisements shown beside the pay list: jb holds them and how they are laid out.
 */
public class AdListBean {

    private JbBean jb;

    public JbBean getJb() {
        return jb;
    }

    /**
     * subtype 0 shows the first advertisement alone, otherwise up to two side by side.
     */
    public static class JbBean {

        private int subtype;
        private List<AdBean> list;

        public int getSubtype() {
            return subtype;
        }

        public List<AdBean> getList() {
            return list;
        }
    }
}
