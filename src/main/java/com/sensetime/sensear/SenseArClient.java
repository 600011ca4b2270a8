/*
 * Base class for the SDK clients. It holds a ClientDelegate, which checkReady consults, and the
 * per-client reportEnabled flag. The nested Type enum links a type name to one concrete client
 * class. SenseArMaterialService uses Type to accept a client (isOfType) and to copy the report
 * flag into it.
 */
package com.sensetime.sensear;

import java.util.ArrayList;

/**
 * SDK Client 基类
 *
 */
public class SenseArClient {
    /**
     * 客户端类型
     */
    public enum Type {
        /**
         * 主播端
         */
        Broadcaster(0, "live", SenseArBroadcasterClient.class),
        /**
         * 观众端
         */
        Audience(1, "live", SenseArAudienceClient.class),
        /**
         * 短视频
         */
        ShortVideo(2, "smallvideo", SenseArShortVideoClient.class),
        /**
         * 其他
         */
        Others(3, "others", SenseArClient.class);

        /**
         * reportFlag lives on the enum constant, so a value set through getClientType or
         * setIsReport is shared across the whole process.
         */
        private String typeName;
        private Class clientClass;
        private boolean reportFlag;

        /**
         * intValue is not stored; only the name and class are kept.
         */
        Type(int intValue, String typeStringValue, Class type) {
            typeName = typeStringValue;
            clientClass = type;
        }

        /**
         * 根据字符串获取客户端类型
         *
         * @param type       主播端：live  观众端：live  短视频：smallvideo  其他：others
         * @param reportFlag true 上报 false 不上报
         * @return 客户端类型
         */
        public static ArrayList<Type> getClientType(String type, boolean reportFlag) {
            // Every constant whose name equals type is marked with reportFlag and returned. "live"
            // matches both Broadcaster and Audience, while an unknown or null name gives null, not
            // an empty list.
            Type types[] = Type.values();
            ArrayList<Type> fileterTypes = new ArrayList<Type>();
            for (Type filterType : types) {
                if (filterType.matchesName(type)) {
                    filterType.setIsReport(reportFlag);
                    fileterTypes.add(filterType);
                }
            }
            if (fileterTypes.size() <= 0) {
                return null;
            } else {
                return fileterTypes;
            }
        }


        boolean matchesClient(SenseArClient client) {
            if (clientClass != null) {
                // Exact class equality, so a subclass of the mapped class does not match; Others
                // matches only plain SenseArClient instances.
                return client.getClass().equals(clientClass);
            } else {
                return false;
            }
        }

        boolean matchesName(String type) {
            return typeName.equals(type);
        }

        /**
         * 是否上报数据
         */
        public boolean getIsReport() {
            return reportFlag;
        }

        /**
         * 设置是否上报数据
         */
        public void setIsReport(boolean report) {
            reportFlag = report;
        }
    }

    /**
     * 是否上报数据
     */
    boolean reportEnabled = false;
    /**
     * 客户端代理
     */
    protected ClientDelegate delegate = null;

    protected SenseArClient() {
    }

    /**
     * A client with no delegate is never ready, so SenseArMaterialService.isRenderReady blocks
     * rendering for it.
     */
    boolean checkReady() {
        if (delegate == null) {
            return false;
        } else {
            return delegate.isReady();
        }
    }

    boolean isOfType(SenseArClient.Type type) {
        return type.matchesClient(this);
    }

}
