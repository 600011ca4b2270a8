package com.yixia.videoeditor.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 私信会话列表的返回：每条会话有对方用户、会话 id 和未读消息
 */
public class POMessageSessionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;
    private String msg;
    private ResultBean result = new ResultBean();

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int total;
        private List<ListBeanX> list = new ArrayList<ListBeanX>();

        public int getTotal() {
            return total;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        public class ListBeanX implements Serializable {

            private static final long serialVersionUID = 1L;

            private SessionBean session = new SessionBean();
            private UnreadBean unread = new UnreadBean();

            public SessionBean getSession() {
                return session;
            }

            public UnreadBean getUnread() {
                return unread;
            }

            public class SessionBean implements Serializable {

                private static final long serialVersionUID = 1L;

                private String ssid;
                private ContactUserBean contact_user = new ContactUserBean();

                public String getSsid() {
                    return ssid;
                }

                public ContactUserBean getContact_user() {
                    return contact_user;
                }

                public class ContactUserBean implements Serializable {

                    private static final long serialVersionUID = 1L;

                    private String suid;
                    private String nick;
                    private String icon;
                    private int talent_v;
                    private boolean v;

                    public String getSuid() {
                        return suid;
                    }

                    public void setSuid(String suid) {
                        this.suid = suid;
                    }

                    public String getNick() {
                        return nick;
                    }

                    public void setNick(String nick) {
                        this.nick = nick;
                    }

                    public String getIcon() {
                        return icon;
                    }

                    public void setIcon(String icon) {
                        this.icon = icon;
                    }

                    public int getTalent_v() {
                        return talent_v;
                    }

                    public void setTalent_v(int talent_v) {
                        this.talent_v = talent_v;
                    }

                    public boolean isV() {
                        return v;
                    }
                }
            }

            public class UnreadBean implements Serializable {

                private static final long serialVersionUID = 1L;

                private int total;
                private List<ListBean> list = new ArrayList<ListBean>();

                public int getTotal() {
                    return total;
                }

                public List<ListBean> getList() {
                    return list;
                }

                public void setList(List<ListBean> list) {
                    this.list = list;
                }

                public class ListBean implements Serializable {

                    private static final long serialVersionUID = 1L;

                    private String content;
                    private String create_time;

                    public String getContent() {
                        return content;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }

                    public String getCreate_time() {
                        return create_time;
                    }

                    public void setCreate_time(String create_time) {
                        this.create_time = create_time;
                    }
                }
            }
        }
    }
}
