package com.talsania.drama;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int in_activity = 0x7f01004b;

    public static int out_activity = 0x7f01004c;
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f050028;

    public static int purple_200 = 0x7f050178;

    public static int purple_500 = 0x7f050179;

    public static int purple_700 = 0x7f05017a;

    public static int teal_200 = 0x7f050188;

    public static int teal_700 = 0x7f050189;

    public static int title_background = 0x7f05018a;

    public static int white = 0x7f0501e1;
  }

  public static final class drawable {
    private drawable() {}

    public static int ak_logo = 0x7f0700e9;

    public static int alipay = 0x7f0700ea;

    public static int avator = 0x7f0700f7;

    public static int bg = 0x7f070100;

    public static int bg_top = 0x7f070101;

    public static int call = 0x7f07010a;

    public static int cat = 0x7f07010b;

    public static int close = 0x7f0701d1;

    public static int coin = 0x7f0701d2;

    public static int coin_mult = 0x7f0701d3;

    public static int coin_title = 0x7f0701d4;

    public static int demo_dislike_icon = 0x7f0701e9;

    public static int demo_mute = 0x7f0701ea;

    public static int detail_bg = 0x7f0701f1;

    public static int dislike_icon = 0x7f0701f2;

    public static int down_arrow = 0x7f07027b;

    public static int downloadicon = 0x7f07027c;

    public static int eat_bg = 0x7f07027d;

    public static int eat_subsidy_bg = 0x7f07027e;

    public static int favorite = 0x7f07027f;

    public static int favorite_choosed = 0x7f070280;

    public static int feedback = 0x7f070281;

    public static int fullscreen = 0x7f070282;

    public static int ic_back = 0x7f070287;

    public static int ic_launcher_background = 0x7f07028f;

    public static int ic_launcher_foreground = 0x7f070290;

    public static int image_placeholder = 0x7f070296;

    public static int invite_qrcode_template = 0x7f070297;

    public static int leftarrow = 0x7f070364;

    public static int lock = 0x7f070367;

    public static int login_bg = 0x7f070368;

    public static int login_btn_bg = 0x7f070369;

    public static int logo = 0x7f07036a;

    public static int logo_no_text = 0x7f07036b;

    public static int menu = 0x7f07036c;

    public static int message = 0x7f07036d;

    public static int movie = 0x7f07036e;

    public static int nav_favorite = 0x7f070371;

    public static int nav_favorite_choosed = 0x7f070372;

    public static int nav_home = 0x7f070373;

    public static int nav_home_choosed = 0x7f070374;

    public static int nav_profile = 0x7f070375;

    public static int nav_profile_choosed = 0x7f070376;

    public static int nav_recommend = 0x7f070377;

    public static int nav_recommend_choosed = 0x7f070378;

    public static int nav_welfare = 0x7f070379;

    public static int nav_welfare_choosed = 0x7f07037a;

    public static int play = 0x7f070389;

    public static int point = 0x7f07038a;

    public static int pop_window_bg_title = 0x7f07038b;

    public static int popup_close = 0x7f07038c;

    public static int popup_window_bg = 0x7f07038d;

    public static int popup_window_bg_title = 0x7f07038e;

    public static int popup_window_coin = 0x7f07038f;

    public static int popup_window_title = 0x7f070390;

    public static int red_envelope_login = 0x7f070392;

    public static int red_envelope_normal = 0x7f070393;

    public static int red_envelope_opened = 0x7f070394;

    public static int red_package = 0x7f070395;

    public static int reservation = 0x7f070396;

    public static int resetscreen = 0x7f070397;

    public static int rightarrow = 0x7f070398;

    public static int search = 0x7f070399;

    public static int setting = 0x7f07039b;

    public static int shake = 0x7f07039c;

    public static int share = 0x7f07039d;

    public static int sign_bg = 0x7f07039e;

    public static int slogan = 0x7f07039f;

    public static int speed = 0x7f0703a0;

    public static int tiktok = 0x7f0703a3;

    public static int toparrow = 0x7f0703a6;

    public static int treasure_box_close = 0x7f0703a7;

    public static int treasure_box_open = 0x7f0703a8;

    public static int tt_dislike = 0x7f0703b0;

    public static int tt_mute = 0x7f0703b1;

    public static int tv = 0x7f070498;

    public static int vect_line = 0x7f0704b1;

    public static int vip = 0x7f0704b2;

    public static int welfare_bg = 0x7f0704b3;
  }

  public static final class id {
    private id() {}

    public static int autoInputText = 0x7f080064;

    public static int autoInputView = 0x7f080065;

    public static int btnSendCode = 0x7f08006f;

    public static int gdt_developer_view_tag_key = 0x7f080250;

    public static int inputPhoneNumber = 0x7f080264;

    public static int inputVerifyCode = 0x7f080265;

    public static int inputView = 0x7f080266;

    public static int returnImg = 0x7f080536;

    public static int sendVerifyCodeView = 0x7f080554;

    public static int titleContentTV = 0x7f080591;

    public static int titleRl = 0x7f080593;

    public static int tv = 0x7f080795;

    public static int tv_close = 0x7f08079d;

    public static int tv_test = 0x7f0807aa;
  }

  public static final class layout {
    private layout() {}

    public static int alicom_fusion_auto_input_view = 0x7f0b0020;

    public static int alicom_fusion_input_view = 0x7f0b0021;

    public static int alicom_fusion_send_verify_code_view = 0x7f0b0022;

    public static int fragment_placeholder = 0x7f0b00ac;

    public static int fusion_action = 0x7f0b00ad;

    public static int mfr_message_layout = 0x7f0b014f;

    public static int send_verify_code_view = 0x7f0b016d;

    public static int sms_title_content = 0x7f0b016e;

    public static int title_rl = 0x7f0b0171;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0c0000;

    public static int ic_launcher_foreground = 0x7f0c0001;

    public static int ic_launcher_round = 0x7f0c0002;
  }

  public static final class string {
    private string() {}

    public static int Abort = 0x7f0e0000;

    public static int About = 0x7f0e0001;

    public static int AccountAndSecret = 0x7f0e0002;

    public static int AgreePrivacy = 0x7f0e0003;

    public static int AgreenAndContinue = 0x7f0e0004;

    public static int AlipayWithdrawal = 0x7f0e0005;

    public static int AllMemory = 0x7f0e0006;

    public static int AppName = 0x7f0e0007;

    public static int AppShortName = 0x7f0e0008;

    public static int AppUpgradeDialogTitle = 0x7f0e0009;

    public static int AuthWelcome = 0x7f0e000a;

    public static int Back = 0x7f0e000b;

    public static int Breakfast = 0x7f0e000c;

    public static int CanClearMemory = 0x7f0e000d;

    public static int Cancel = 0x7f0e000e;

    public static int CaptainTitle = 0x7f0e000f;

    public static int CaptainWithLaterTips = 0x7f0e0010;

    public static int CashBalance = 0x7f0e0011;

    public static int ChooseIndex = 0x7f0e0012;

    public static int Clear = 0x7f0e0013;

    public static int ClearCache = 0x7f0e0014;

    public static int ClearDesc = 0x7f0e0015;

    public static int Close = 0x7f0e0016;

    public static int Coin = 0x7f0e0017;

    public static int CoinBalance = 0x7f0e0018;

    public static int CoinConvertCashDesc = 0x7f0e0019;

    public static int CoinRedEnvelope = 0x7f0e001a;

    public static int Confirm = 0x7f0e001b;

    public static int ContactService = 0x7f0e001c;

    public static int ContinueFavorite = 0x7f0e001d;

    public static int ContinueSignTips = 0x7f0e001e;

    public static int ContinueWatch = 0x7f0e001f;

    public static int DarkForSystem = 0x7f0e0020;

    public static int DayWelfare = 0x7f0e0021;

    public static int DeleteUser = 0x7f0e0022;

    public static int Desc = 0x7f0e0023;

    public static int Dinner = 0x7f0e0024;

    public static int DramaCollect = 0x7f0e0025;

    public static int EatSubsidyDesc = 0x7f0e0026;

    public static int EatSubsidyTitle = 0x7f0e0027;

    public static int Episode = 0x7f0e0028;

    public static int Feedback = 0x7f0e0029;

    public static int FreeMemory = 0x7f0e002a;

    public static int FullScreen = 0x7f0e002b;

    public static int GetAuthCode = 0x7f0e002c;

    public static int GetMoney = 0x7f0e002d;

    public static int GetSubsidy = 0x7f0e002e;

    public static int GoDramaDetail = 0x7f0e002f;

    public static int GuessYouLike = 0x7f0e0030;

    public static int IncomeDetail = 0x7f0e0031;

    public static int InitSearchText = 0x7f0e0032;

    public static int LimitTime = 0x7f0e0033;

    public static int Loading = 0x7f0e0034;

    public static int Lock = 0x7f0e0035;

    public static int Login = 0x7f0e0036;

    public static int LoginBtnText = 0x7f0e0037;

    public static int LoginDesc = 0x7f0e0038;

    public static int LoginSlogan = 0x7f0e0039;

    public static int LoginTips = 0x7f0e003a;

    public static int Logout = 0x7f0e003b;

    public static int LogoutDesc = 0x7f0e003c;

    public static int Lunch = 0x7f0e003d;

    public static int MassiveCoins = 0x7f0e003e;

    public static int MemberCenter = 0x7f0e003f;

    public static int MoviePreference = 0x7f0e0040;

    public static int MyIncome = 0x7f0e0041;

    public static int NightSnack = 0x7f0e0042;

    public static int NoMore = 0x7f0e0043;

    public static int NowLatestVersion = 0x7f0e0044;

    public static int NowWithdrawal = 0x7f0e0045;

    public static int OneKeyClear = 0x7f0e0046;

    public static int OneKeyRecoupSign = 0x7f0e0047;

    public static int OtherLoginType = 0x7f0e0048;

    public static int PersonalizedAdRecommendation = 0x7f0e0049;

    public static int PersonalizedContentRecommendation = 0x7f0e004a;

    public static int PhoneNumber = 0x7f0e004b;

    public static int Play = 0x7f0e004c;

    public static int PlayNow = 0x7f0e004d;

    public static int Plus = 0x7f0e004e;

    public static int PointSplit = 0x7f0e004f;

    public static int PromotionDesc1 = 0x7f0e0050;

    public static int PromotionDesc2 = 0x7f0e0051;

    public static int PromotionExpert = 0x7f0e0052;

    public static int PrvacyPolicy = 0x7f0e0053;

    public static int RedEnvelopeSolgan = 0x7f0e0054;

    public static int Search = 0x7f0e0055;

    public static int SearchHitString = 0x7f0e0056;

    public static int Settings = 0x7f0e0057;

    public static int ShakeDesc = 0x7f0e0058;

    public static int Share = 0x7f0e0059;

    public static int ShowRedPackageInPlayer = 0x7f0e005a;

    public static int SignNow = 0x7f0e005b;

    public static int SignRemind = 0x7f0e005c;

    public static int SignTitle = 0x7f0e005d;

    public static int Slogan = 0x7f0e005e;

    public static int SpeedSetting = 0x7f0e005f;

    public static int TikTokShare = 0x7f0e0060;

    public static int Times = 0x7f0e0061;

    public static int TodaySign = 0x7f0e0062;

    public static int TodaySigned = 0x7f0e0063;

    public static int UesageMemory = 0x7f0e0064;

    public static int UnlockDrama = 0x7f0e0065;

    public static int UpdateVersion = 0x7f0e0066;

    public static int UpgradeDesc = 0x7f0e0067;

    public static int UserAgreement = 0x7f0e0068;

    public static int UserAgreementUrl = 0x7f0e0069;

    public static int UserTaskTitle = 0x7f0e006a;

    public static int Version = 0x7f0e006b;

    public static int WatchAdDesc = 0x7f0e006c;

    public static int WatchAllEpisode = 0x7f0e006d;

    public static int WatchDramaGetCoin = 0x7f0e006e;

    public static int WatchEpisodePrefix = 0x7f0e006f;

    public static int WatchEpisodeSurfix = 0x7f0e0070;

    public static int WatchHistory = 0x7f0e0071;

    public static int WatchRatePrefix = 0x7f0e0072;

    public static int WelfareCenter = 0x7f0e0073;

    public static int WelfareWallet = 0x7f0e0074;

    public static int WithLaterTips = 0x7f0e0075;

    public static int WithdrawProgress = 0x7f0e0076;

    public static int WriteOffCodeTitle = 0x7f0e0077;

    public static int YoungModeDesc = 0x7f0e0078;

    public static int YoungModel = 0x7f0e0079;

    public static int appNamePrefix = 0x7f0e0096;

    public static int appNameSuffix = 0x7f0e0097;

    public static int app_name = 0x7f0e0098;

    public static int collect = 0x7f0e019a;

    public static int current_phone_login = 0x7f0e01ad;

    public static int daramaCollect = 0x7f0e01ae;

    public static int home = 0x7f0e028f;

    public static int message = 0x7f0e02b9;

    public static int my_favorite = 0x7f0e02bb;

    public static int my_history = 0x7f0e02bc;

    public static int profile = 0x7f0e02c6;

    public static int recommend = 0x7f0e02cb;

    public static int reservation = 0x7f0e02cc;

    public static int settings = 0x7f0e02d1;

    public static int uid = 0x7f0e03b8;

    public static int user_hint_prefix = 0x7f0e03c0;

    public static int user_hint_surfix = 0x7f0e03c1;

    public static int welfare = 0x7f0e03c2;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f0f0007;

    public static int Theme_LWatch = 0x7f0f017e;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f110000;

    public static int bd_file_paths = 0x7f110001;

    public static int data_extraction_rules = 0x7f110008;

    public static int filepaths = 0x7f110009;

    public static int gdt_file_path = 0x7f11000a;

    public static int pangle_file_paths = 0x7f11000e;
  }
}
