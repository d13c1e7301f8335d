package com.lib;

/**
 * Holds plain int keys in three groups. Global attribute keys count up from 0x01 to 0x2C. EOA_
 * player keys start at 10_000, and EDOPT_/EDA_ operation keys restart at 0x1. The highest global
 * key, 0x2C, is 44, far below 10_000, so the first two groups never collide. The last two groups
 * reuse small numbers, so a value only has meaning within the call that takes that group. The
 * numbers themselves are the contract with whatever reads them, so never renumber an existing
 * constant.
 */
public class EFUN_ATTR {
    /**  各种路径 **/
    public static final int APP_PATH = 0x01;
    /** 各种路径 **/
    public static final int DOC_PATH = 0x02;
    /** 各种路径 **/
    public static final int CONFIG_PATH = 0x02;
    /** 更新文件路径 **/
    public static final int UPDATE_FILE_PATH = 0x03;
    /** 是否保存用户名和密码到数据库 **/
    public static final int SAVE_LOGIN_USER_INFO = 0x4;
    /** 是否自动升级 **/
    public static final int AUTO_DL_UPGRADE = 0x05;
    /** 设置消息处理类 为HMessageThread类 **/
    public static final int FUN_MSG_HANDLE = 0x06;
    /** 设置是2G/3G和WIFI模式 **/
    public static final int SET_NET_TYPE = 0x07;
    /** 从SN获取IP地址 **/
    public static final int GET_IP_FROM_SN = 0x08;
    /** 各种文件缓存路径 **/
    public static final int TEMP_FILES_PATH = 0x09;
    /** 用户密码数据库管理器 **/
    public static final int USER_PWD_DB = 0x0A;
    /** 固定为预览登录加密  通过加密密钥加密 **/
    public static final int LOGIN_ENC_TYPE = 0x0B;
    public static final int LOGIN_USER_ID = 0x0C;
    /**  清除SDK相关缓存数据 **/
    public static final int CLEAR_SDK_CACHE_DATA = 0x0D;
    /** 预览流同步加密到设备 **/
    public static final int DSS_STREAM_ENC_SYN_DEV	= 0x0E;
    /** 查询当前登陆的区域标识 **/
    public static final int CDATACENTER_LANGUAGE = 0x0F;
    /** 登陆是否支持RSA加密  自动适配MBM和DM相关接口 **/
    public static final int LOGIN_SUP_RSA_ENC = 0x10;
    /** 查询是否支持 获取码流版本 形式的回看查询 **/
    public static final int JUDEGE_RPSVIDEO_ABILITY = 0x11;
    /** AES PC端加密后 匹配的加密方式   开启时会联网 此标志为6同时  LOGIN_SUP_XM_AES_ENC为1才真正进行加密 **/
    public static final int LOGIN_AES_ENC_RESULT = 0x12;
    public static final int FACE_CHECK_OCX	= 0x13;
    /** 获取全部解码器的码率统计数据 **/
    public static final int GET_ALL_DECODER_FRAME_BITS_PS = 0x14;
    /** 允许多通道或者多设备接入服务器，0:不允许登录(废弃)；1允许登录 **/
    public static final int LOGIN_RPS_STATE_ALLOW = 0x15;
    /** 默认支持回看 **/
    public static final int SUP_RPS_VIDEO_DEFAULT = 0x16;
    public static final int SET_DSS_REAL_PLAY_FLUENCY = 0x17;
    /** 设置云升级查询检测地址 **/
    public static final int SET_CLOUD_UPGRADE_CHECK_URL = 0x18;
    /** 云升级下载URL **/
    public static final int CLOUD_UPGRADE_DOWNLOAD_URL = 0x19;
    /** 设置数据加密默认值 **/
    public static final int SET_RPS_DATA_ENCRYPT_ENABLE = 0x1A;
    /** 设置http默认user agent，SDK内部默认播放使用http请求时，会采用这个值 **/
    public static final int SET_HTTP_PROTOCOL_USER_AGENT = 0x1B;
    /** 设置多预览丢帧数默认值 **/
    public static final int SET_MULTI_VIEW_DROP_FRAME_NUMBER = 0x1C;
    /** 获取当前登陆账号的数据信息 **/
    public static final int GET_USER_ACCOUNT_DATA_INFO = 0x1D;
    /** 设置是否支持获取设备的云升级信息 **/
    public static final int SET_SUPPORT_CFG_CLOUD_UPGRADE = 0x1E;
    /** 设置设备token错误回调函数 **/
    public static final int DEV_TOKEN_ERROR_LISTENER = 0x1F;
    /** 从服务器获取开关 **/
    public static final int QUERY_P2P_STATUS_ENABLE_FORM_SERVER = 0x20;
    /** 获取P2P状态 **/
    public static final int QUERY_P2P_STATUS_ENABLE	= 0x21;
    /** 设置获得可下云录像列表，使用何种协议 @see OE_NET_PROTOCOL_TYPE WEB或者RPS **/
    public static final int SET_CLOUD_DOWNLOAD_NETPTL = 0x22;
    /** 设置P2P是否支持海思H.265/HEVC解码 **/
    public static final int SUP_HISI_H265_DEC = 0x23;
    /** 在登陆前，如何获取token的，这个不往上设置了 @see OE_TOKEN_GET_TYPE 在登陆前，如何获取token的，这个不往上设置了 **/	
    public static final int DEV_LOGIN_ENC_TOKEN_WHERE_TO_GET_IT = 0x24;
    /** MQTT Client Id  **/
    public static final int MQTT_CLIENTID = 0x25;
    /**  设置netIp协议内部单次发包最大的数据量  **/
    public static final int SET_NETIP_PTL_SEND_PKT_MAX_SIZE = 0x26;
    /** 设置独立升级模块升级是否全部切换到新服务器 1  启用新升级服务器，0 切换到原生原有方式 **/
    public static final int ENABLE_NEW_SERVER_FOR_UPGRADES = 0x27;
    /**
     * No constant in this class uses 0x28. Each value is written out by hand, so choose any new
     * global key from numbers not already listed.
     */
    public static final int SET_P2P_PROXY_SUPPORT_HD = 0x29;
    /** 设置SD卡录像索引加密秘钥 **/
    public static final int DEV_SDCARD_RECORD_PRIVATE_KEY = 0x2A;
    /** PaaS设置RC通信协议模式 **/
    public static final int SET_RPS_PROTOCOL_MODE = 0x2B;
    /** PaaS适配，PaaS消息不推送ALMLink改为推送ALMLink+OnlyPush或推送OnlyPush **/
    public static final int SET_RECV_ALARM_PUSH_ALL_INFO = 0x2C;
    
    /**  获取设备ID  (返回String 类型)**/
    public static final int EOA_DEVICE_ID = 10_000;
    /** 获取通道ID  (返回Integer 类型) **/
    public static final int EOA_CHANNEL_ID = 10_001;
    /**  (返回String 类型) 获取IP **/
    public static final int EOA_IP = 10_002;
    /**  (返回Integer 类型) 获取端口 **/
    public static final int  EOA_PORT = 10_003;
    /** (返回String 类型) 获取IP 和 端口 如10.10.180.81:34596 **/
    public static final int EOA_IP_PORT = 10_004;
    /**  获取码流类型 参数类型为 IMConstantObj.STREAM_MAIN_TYPE 或者 IMConstantObj.STREAM_EXT_TYPE  (返回Integer 类型) **/
    public static final int EOA_STREAM_TYPE = 10_005;
    /** 设置网络模式 参数Integer 类型 网络连接超过指定时间无数据过来 这个值在播放前设置 具体有那些模式 参见IMConstantObj.NET_MODE_XXX **/
    public static final int EOA_NET_MODE = 10_006;
    /** 设置通信协议类型 TRANS_COM_SERIAL_PORT     20 串口中转                                TRANS_COM_NETIP     21 网传中转 **/
    public static final int EOA_COM_TYPE = 10_007;
    /** 获取视频宽高相除(宽/高)浮点乘以10后的值 ,如16:9 = 1.77*10= 17 20:9=2.22*10=22   (返回Integer 类型) **/
    public static final int EOA_VIDEO_WIDTH_HEIGHT = 10_008;
    /** 获取视频的帧率 0为无效值              (返回Integer 类型) **/
    public static final int EOA_VIDEO_FRATE = 10_009;
    /**  获取预览缓冲内的数据大小  预览低延迟buffer数据,单位字节 (返回Integer 类型) **/
    public static final int EOA_VIDEO_BUFFER_SIZE = 10_010;
    /**  获取视频播放信息 (返回HMediaPlayerInforObj 类型) **/
    public static final int EOA_PLAY_INFOR = 10_011;
    /**  没有参数 用于初始化声音播放      **/
    public static final int EOA_PCM_SET_SOUND = 10_012;
    /** 获取当前播放时间  当前播放时间单位为秒 (返回Long 类型) **/
    public static final int EOA_CUR_PLAY_TIME = 10_013;
    /**  所有视频YUV 回调时的UserData 回调,所有预览视频回调都将返回该值  用户数据保存在HMediaPlayerInforObj 的mXmDrawFrame成员中, 相同通道id(mSlotId)会获取相同对象 **/
    public static final int EOA_MEDIA_YUV_USER = 10_014;
    /**  通知底层进入可视状态回调 通知设备开始播放 参数Boolean,true 可视状态,false 非可视状态  注意:如果不开启默认为可视 **/
    public static final int EOA_SET_MEDIA_VIEW_VISUAL = 10_015;
    /**  用于设置视频回调中是否需要返回数据和视频解码buffer大小 参数 NetObj.NetStreamUserData 对象 此值未设置则不返回视频数据 **/
    public static final int EOA_SET_MEDIA_DATA_USER_AND_NO_DEC = 10_016;
    /** 通知获取数据返回信息数据
     * 视频回调通知
     * @param dataType
     * 1.IMConstantParam.PLAYOBJ_ENC_DATA_TYPE(单独流过来的数据)  data: PlayObj
     * 2.VideoYUVSurfaceView(显示到屏幕的yuv数据) data: VideoYUVSurfaceViewObj
     * 3.NetObj.STREAM_VIDEO(直播流数据或者远程文件数据)	data: NetObj.VideoStreamDataObj 
     * 4.NetObj.STREAM_AUDIO(直播流数据或者远程文件数据) data: NetObj.VideoStreamDataObj
     * 5.NetObj.STREAM_REAL_RAW_DATA(直播流源数据) data: NetObj.VideoStreamDataObj
     * StreamDataMsg
     * @param video_data 
     * 视频信息 strdata  看情况使用 多数情况不会用到
     */
    public static final int EOA_SET_MEDIA_DATA_USER = 10_017;
    
    
    
    
    /**
     * Part of the EOA_ sequence, which runs without gaps from 10_000 to 10_025. Because each value
     * is literal, removing this line leaves a hole rather than shifting later keys. A new EOA_ key
     * should take 10_026.
     */
    public static final int EOA_DISABLE_DSS_FUN = 10_018;
    
    
    
    /**
     * 获取当前播放的类型 在HandlerMessage  what = HandlerMessage.HANDLER_PLAYER_EOA_TYPE_MSG 回调
     */
    public static final int EOA_DEV_REAL_PLAY_TYPE = 10_019;
    /** 用于设置播放器对象 value 为HPlayerEx HPlayerObj 或者为null  没有值与有值分别给不同的结果 **/
    public static final int EOA_SET_PLAYER_USER = 10_020;
    /** 获取视频帧的userdata数据信息 回调为MediaParam.ON_VIDEO_FRAME_DATA_INFO 信息为 VideoFrameData 具体是视频时候有效 **/
    public static final int EOA_GET_ON_FRAME_USER_DATA = 10_021;
    /** 获取当前播放直播流时实时流质量信息对象QosData 数据  **/
    public static final int EOA_GET_XTSC_CONNECT_QOS = 10_022;
    /** 获取直播流音频的原始数据 **/
    public static final int EOA_GET_ON_AUDIO_FRAME_DATA = 10_023;
    /**  设置音频原始数据采样类型  value为AudioParam.AUDIO_FRAME_SAMPLES_XXX  <br>
     * 默认为MediaParam.AUDIO_FRAME_SAMPLES_8000
     * MediaParam.AUDIO_FRAME_SAMPLES_16000
     * MediaParam.AUDIO_FRAME_SAMPLES_24000
     * MediaParam.AUDIO_FRAME_SAMPLES_32000
     * MediaParam.AUDIO_FRAME_SAMPLES_44100
     */	
    public static final int EOA_SET_AUDIO_FRAME_SAMPLES_TYPE = 10_024;
    /** 设置获取对讲数据的回调
     * value为IMDeviceTalkInter //获取PCM数据回调
     */
    public static final int EOA_SET_DEV_TALK_DATA_USER = 10_025;
    
    
    
    ////////////////////////////////////////////////
    //op define
    /** 设备存储管理 **/
    public static final int EDOPT_STORAGEMANAGE = 0x1;
    /** 设备控制 **/
    public static final int EDOPT_DEV_CONTROL = 0x2;
    /** 获取图片 **/
    public static final int EDOPT_DEV_GET_IMAGE = 0x3;

    /**
     * The EDA_ keys restart at 0x1 and share values with the EDOPT_ keys above and the global
     * keys. For example, EDA_STATE_CHN, EDOPT_STORAGEMANAGE and APP_PATH are all 1. Pass these
     * only where an EDA_ key is expected.
     */
    public static final int EDA_STATE_CHN = 0x1;
    public static final int EDA_OPT_ALARM = 0x2;
    public static final int EDA_OPT_RECORD = 0x3;
    /**
     * The EDA_ numbers continue in order through EDA_NET_KEY_CLICK at 0x9. Append new ones after
     * that value instead of inserting between existing ones.
     */
    public static final int EDA_DEV_INFO = 0x4;
    /**打开透明串口设备**/
    public static final int EDA_DEV_OPEN_TANSPORT_COM = 0x5;
    /**关闭透明串口设备**/
    public static final int EDA_DEV_CLOSE_TANSPORT_COM = 0x6;
    /**从透明串口中读数据**/
    public static final int EDA_DEV_TANSPORT_COM_READ = 0x7;
    /**向透明串口中写数据**/
    public static final int EDA_DEV_TANSPORT_COM_WRITE = 0x8;
    /**按键点击**/
    public static final int EDA_NET_KEY_CLICK = 0x9;

}
