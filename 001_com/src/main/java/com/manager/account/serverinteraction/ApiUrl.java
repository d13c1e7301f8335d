/*
 * Holds the relative POST paths of the v3 server API as string constants, grouped by feature into
 * nested interfaces. Fields of an interface are implicitly public static final, so each path is a
 * compile-time constant that a Retrofit annotation such as @POST(ApiUrl.Share.shareDevice) can
 * take directly. All but one path end in the placeholders {timeMillis} and {sign}, which Retrofit
 * fills at call time from @Path parameters with those exact names.
 */
package com.manager.account.serverinteraction;

public interface ApiUrl {

    /**
     * Groups user group, invite key, scene icon, device type, device-to-room and scene endpoints
     * under one interface.
     */
    interface Sense {

        String getUserGroupListByPage = "/v3/userGroup/getUserGroupListByPage/{timeMillis}/{sign}";
        String addUserGroup = "/v3/userGroup/addUserGroup/{timeMillis}/{sign}";
        String getInviteKey = "/v3/user/getKey/{timeMillis}/{sign}";

        String decodeInviteKey = "/v3/user/decodeKey/{timeMillis}/{sign}";
        String deleteUserGroup = "/v3/userGroup/delUserGroup/{timeMillis}/{sign}";
        String getUserListByPage = "/v3/user/getUserListByPage/{timeMillis}/{sign}";
        String updateUserGroup = "/v3/userGroup/updateUserGroup/{timeMillis}/{sign}";
        String getIconAndColor = "/v3/sceneIcon/getIconList/{timeMillis}/{sign}";
        /**
         * Scene paths from here down to stopAllScene share the prefix /v3/viot/scenario/scene/
         * instead of sitting directly under a /v3 resource name.
         */
        String getSenseList = "/v3/viot/scenario/scene/getSceneList/{timeMillis}/{sign}";// 获取场景列表

        String getObjectListForApp = "/v3//object/getObjectListForApp/{timeMillis}/{sign}";// 获取设备icon,大小，设备权重等

        String getDeviceTypeListByPageForApp = "/v3/deviceType/getDeviceTypeListByPageForApp/{timeMillis}/{sign}";

        String addDeviceToRoom = "/v3/device/addDeviceToRoom/{timeMillis}/{sign}";
        String moveDeviceToRoom = "/v3/device/moveDeviceToRoom/{timeMillis}/{sign}";

        String addDevice = "/v3/device/addDevice/{timeMillis}/{sign}";

        String createScene = "/v3/viot/scenario/scene/createScene/{timeMillis}/{sign}";

        String queryScene = "/v3/viot/scenario/scene/getScene/{timeMillis}/{sign}";

        String startScene = "/v3/viot/scenario/scene/startScene/{timeMillis}/{sign}";

        String stopScene = "/v3/viot/scenario/scene/stopScene/{timeMillis}/{sign}";

        String deleteScene = "/v3/viot/scenario/scene/deleteScene/{timeMillis}/{sign}";

        String startOneClickScene = "/v3/viot/scenario/scene/oneClick/{timeMillis}/{sign}";

        String getDeviceType = "/v3/deviceType/getDeviceType/{timeMillis}/{sign}";

        String updateScene = "/v3/viot/scenario/scene/updateScene/{timeMillis}/{sign}";

        String updateSceneOrder = "/v3/viot/scenario/scene/setDefaultSceneOrder/{timeMillis}/{sign}";

        String switchDefaultScene = "/v3/viot/scenario/scene/switchDefaultScene/{timeMillis}/{sign}";

        String stopAllScene = "/v3/viot/scenario/scene/stopGroupScenes/{timeMillis}/{sign}";

        /**
         * Generates a device number under the /v3/virtual/ prefix rather than under /v3/device/
         * like the other device calls.
         */
        String getDeviceNo = "/v3/virtual/device/genDeviceNo/{timeMillis}/{sign}";
    }

    /**
     * Holds device listing, removal, update, token, property status and activation paths.
     * addUserInGroupByUserCode points at /v3/user/addUser even though it sits in this group.
     */
    interface Device {
        String queryDeviceByGroupId = "/v3/device/getDeviceListByPage/{timeMillis}/{sign}";
        String addUserInGroupByUserCode = "/v3/user/addUser/{timeMillis}/{sign}";
        String queryDeviceTypePropList = "/v3//deviceTypeProp/getDeviceTypePropListByPageForApp/{timeMillis}/{sign}";
        String deleteDevice = "/v3/device/delDevice/{timeMillis}/{sign}";
        String removeDeviceFromRoom = "/v3//device/delDeviceFromRoom/{timeMillis}/{sign}";
        String recommendName = "/v3/adviceName/getAdviceNameListForApp/{timeMillis}/{sign}";
        String updateDevice = "/v3/device/updateDevice/{timeMillis}/{sign}";
        String getDeviceToken = "/v3/device/getDeviceToken/{timeMillis}/{sign}";
        String getDeviceTokenByTCS = "/v3/device/getDeviceTokenByTCS/{timeMillis}/{sign}";
        String getDevicePropStatus = "/v3/status/getDevicePropStatus/{timeMillis}/{sign}";// 获取主子设备关联的属性
        String getParentPid = "/v3/deviceType/getParentPid/{timeMillis}/{sign}";
        String checkActiveCode = "/v3/device/activeDevice/{timeMillis}/{sign}";
    }

    /**
     * Holds user, room, region and area, device existence and device status paths. Several of them
     * keep the /v3// prefix exactly as written.
     */
    interface Home {
        String updateUser = "/v3//user/updateUser/{timeMillis}/{sign}";

        String queryRoomByGroupId = "/v3//room/getRoomListByPage/{timeMillis}/{sign}";
        String addGroupWithRoomName = "/v3//room/addRoom/{timeMillis}/{sign}";
        String deleteGroupById = "/v3//room/delRoom/{timeMillis}/{sign}";
        String updateRoom = "/v3//room/updateRoom/{timeMillis}/{sign}";

        /**
         * This is the same string as Sense.getUserGroupListByPage, so both constants reach one
         * endpoint. Editing only one of them makes their callers diverge.
         */
        String getUserGroupListByPage = "/v3/userGroup/getUserGroupListByPage/{timeMillis}/{sign}";
        String getAllRegion = "/v3/userGroup/getAllRegion/{timeMillis}/{sign}";
        String getAreaVersion = "/v3/userGroup/getAreaVersion/{timeMillis}/{sign}";
        String getAllArea = "/v3/userGroup/getAllArea/{timeMillis}/{sign}";

        String removeUser = "/v3/user/delUser/{timeMillis}/{sign}";

        String deviceExistence = "/v3/device/deviceExistence/{timeMillis}/{sign}";

        String unReadMessage = "/v3/api/open/problem/customer/customerUnRead.do";

        String delCurrentUser = "/v3//user/delCurrentUser/{timeMillis}/{sign}";
        /**
         * Belongs to the same /v3/protocol/ family as PET.jsonParseFromServer, with
         * jsonToDataWithTransType in place of jsonToData.
         */
        String jsonParseFromServerWithTransType = "/v3/protocol/jsonToDataWithTransType/{timeMillis}/{sign}";
        String getListForApp = "/v3/deviceOptGif/getListForApp/{timeMillis}/{sign}";
        String getChannelNameList = "/v3//deviceChannel/getList/{timeMillis}/{sign}";
        String getDeviceAllStatus = "/v3//status/listDeviceStatus/{timeMillis}/{sign}";// 查询设备所有的参数

        String getUserDeviceListAll = "/v3//device/getUserDeviceListByPage/{timeMillis}/{sign}";// 查询用户所有的设备
    }

    /**
     * Holds unlock-way, key pair, admin password, firmware version, operation log and door lock
     * info paths. Most of the unlock paths sit under /v3/unlockInfo/.
     */
    interface DoorLock {
        String getBleDoorLockUnlockWayByPage = "/v3/unlockInfo/getListByPage/{timeMillis}/{sign}";// 获取蓝牙门锁的开锁方式
        String addBleDoorLockUnlockWay = "/v3/unlockInfo/insertUnlockInfo/{timeMillis}/{sign}";// 新增蓝牙门锁的开锁方式
        String deleteBleDoorLockUnlockWay = "/v3/unlockInfo/deleteUnlockInfo/{timeMillis}/{sign}";// 删除蓝牙门锁的开锁方式
        String updateBleDoorLockUnlockWay = "/v3/unlockInfo/updateUnlockInfo/{timeMillis}/{sign}";// 修改蓝牙门锁的开锁方式
        String syncBleDoorLockUnlockWay = "/v3/unlockInfo/syncUnlockInfo/{timeMillis}/{sign}";// 同步蓝牙门锁的开锁方式
        String getKeyGroupFromServer = "/v3/unlockInfo/getKeyPair/{timeMillis}/{sign}";
        /**
         * Sits under /v3/deviceYear/ although it is kept with the door lock paths.
         */
        String updateDeviceBaseYear = "/v3/deviceYear/addOrUpdateDeviceYear/{timeMillis}/{sign}";
        String createUnlockPwd = "/v3/unlockInfo/generateUnlockPwd/{timeMillis}/{sign}";// 生成开锁密码
        String addOrUpdateAdminPwd = "/v3/unlockInfo/addOrUpdateAdminPwd/{timeMillis}/{sign}";// 更新管理员密码
        String getAdminPwd = "/v3/unlockInfo/getAdminPwd/{timeMillis}/{sign}";// 获取管理员密码
        String getOrUpdateDevVersion = "/v3/device/getOrUpdateFirmwareVersion/{timeMillis}/{sign}";// 获取蓝牙门锁版本

        /**
         * The three log paths share /v3/deviceOpnLog/ and differ only in the list, save and delete
         * segment.
         */
        String getDoorLockLogLists = "/v3/deviceOpnLog/listDoorLockLog/{timeMillis}/{sign}";// 获取日志列表
        String saveDoorLockLogLists = "/v3/deviceOpnLog/saveDoorLockLog/{timeMillis}/{sign}";// 批量保存门锁操作日志至后台
        String deleteDoorLockLogLists = "/v3/deviceOpnLog/delDoorLockLog/{timeMillis}/{sign}";// 删除要恢复默认设置即清空日志

        String updateOrInsertDoorLockInfo = "/v3/doorLockInfo/insertOrUpdateDoorLockInfo/{timeMillis}/{sign}";

        String getDoorLockInfo = "/v3/doorLockInfo/selOne/{timeMillis}/{sign}";
    }


    /**
     * Holds protocol conversion in both directions (jsonToData and dataToJson), device timer paths
     * under /v3/deviceTimer/, and status record and picture lookups.
     */
    interface PET {
        String jsonParseFromServer = "/v3/protocol/jsonToData/{timeMillis}/{sign}";

        String timerToDataByUser = "/v3/deviceTimer/timerToDataByUser/{timeMillis}/{sign}";

        String dataParseToJson = "/v3/protocol/dataToJson/{timeMillis}/{sign}";
        String timerToData = "/v3/deviceTimer/timerToData/{timeMillis}/{sign}";
        String getTimerTaskList = "/v3/deviceTimer/selectTimerByPage/{timeMillis}/{sign}";
        String addTimerTask = "/v3/deviceTimer/addTimer/{timeMillis}/{sign}";
        String editTimerTask = "/v3/deviceTimer/updateTimer/{timeMillis}/{sign}";
        String deleteTimerTask = "/v3/deviceTimer/deleteTimer/{timeMillis}/{sign}";
        String updateAllTimer = "/v3/deviceTimer/updateAllTimer/{timeMillis}/{sign}";
        String selectLatestTask = "/v3/deviceTimer/selectNearestTimer/{timeMillis}/{sign}";// 查询最新待执行的任务

        String getPropStatusRecordByPage = "/v3/status/getPropStatusRecordByPage/{timeMillis}/{sign}";// 分页查询唯一值记录从而查询设备运行时间

        String getDeviceTypePic = "/v3/deviceTypePic/getList/{timeMillis}/{sign}";// 获取主子设备图片

    }

    interface Share {

        String shareDevice = "/v3/deviceShare/shareDevice/{timeMillis}/{sign}";
        String getSharedDeviceList = "/v3/deviceShare/getSharedDeviceList/{timeMillis}/{sign}";
        String queryRecShareList = "/v3/deviceShare/selRecShare/{timeMillis}/{sign}";
        String acceptOrRefuseShare = "/v3/deviceShare/acceptOrRefuse/{timeMillis}/{sign}";
        String queryDevShareList = "/v3/deviceShare/recShareUserList/{timeMillis}/{sign}";
        String delSharedDevice = "/v3/deviceShare/delSharedDevice/{timeMillis}/{sign}";
        String delRecDevice = "/v3/deviceShare/delRecDevice/{timeMillis}/{sign}";
        String searchCanSharePrivileges = "/v3/deviceShare/selPrivilege/{timeMillis}/{sign}";
        String createDevShareCode = "/v3/deviceShare/getShareCode/{timeMillis}/{sign}";
        String decodeDevShareCode = "/v3/deviceShare/decodeShareCode/{timeMillis}/{sign}";
        String acceptShareByCode = "/v3/deviceShare/acceptShareByCode/{timeMillis}/{sign}";

    }
}
