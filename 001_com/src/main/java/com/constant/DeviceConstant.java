/*
 * Holds device-side constants. The nested enum ties each pushed property code string to a numeric
 * category, both fixed per constant and read back through getEventId and getType.
 */
package com.constant;

/**
 * 设备相关常量
 */
public class DeviceConstant {

    public static class DevStateConstant {

        /**
         * 设备推送的状态属性：eventId 为属性码 propCode，type 0 为休眠状态，1 为功能状态
         */
        public enum DevFunStatus {
            DEV_SLEEP_STATE("DevSleepState", 0),
            DEV_LIGHT_SWITCH("LightSwitch", 1);

            private final String eventId;
            private final int type;

            DevFunStatus(String eventId, int type) {
                this.eventId = eventId;
                this.type = type;
            }

            public String getEventId() {
                return eventId;
            }

            public int getType() {
                return type;
            }
        }
    }
}
