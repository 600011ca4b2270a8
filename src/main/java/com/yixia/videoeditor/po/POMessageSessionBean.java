package com.yixia.videoeditor.po;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信会话列表的接口结果：每个会话带对方用户和未读消息
 */
public class POMessageSessionBean implements DontObs {

    private int status;
    private String msg;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ListBeanX> list = new ArrayList<ListBeanX>();

        public List<ListBeanX> getList() {
            return list;
        }

        /** 一个会话；新建时会话、对方用户和未读消息都已有空对象 */
        public class ListBeanX {

            private SessionBean session = new SessionBean();
            private UnreadBean unread = new UnreadBean();

            public SessionBean getSession() {
                return session;
            }

            public UnreadBean getUnread() {
                return unread;
            }

            public class SessionBean {
                private String ssid;
                private ContactUserBean contact_user = new ContactUserBean();

                public String getSsid() {
                    return ssid;
                }

                public ContactUserBean getContact_user() {
                    return contact_user;
                }
            }

            /** 会话的对方 */
            public class ContactUserBean {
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

            /** 未读消息：总数和最近的几条（最新的在前） */
            public class UnreadBean {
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

                public class ListBean {
                    private String content;
                    /** 毫秒时间戳（十进制字符串） */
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
