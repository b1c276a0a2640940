package cn.bravanex.emoticions.xlh;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static final int lxh_beicui = 2131755479;
        public static final int lxh_beidian = 2131755480;
        public static final int lxh_bengkui = 2131755481;
        public static final int lxh_biefanwo = 2131755482;
        public static final int lxh_buhaoyisi = 2131755483;
        public static final int lxh_buxiangshangban = 2131755484;
        public static final int lxh_deyidexiao = 2131755485;
        public static final int lxh_geijin = 2131755486;
        public static final int lxh_haoaio = 2131755487;
        public static final int lxh_haobang = 2131755488;
        public static final int lxh_haojiong = 2131755489;
        public static final int lxh_haoxihuan = 2131755490;
        public static final int lxh_holdzhu = 2131755491;
        public static final int lxh_jiekexun = 2131755492;
        public static final int lxh_jiujie = 2131755493;
        public static final int lxh_juhan = 2131755494;
        public static final int lxh_koubishi = 2131755495;
        public static final int lxh_kunsile = 2131755496;
        public static final int lxh_leifeng = 2131755497;
        public static final int lxh_leiliumanmian = 2131755498;
        public static final int lxh_meigui = 2131755499;
        public static final int lxh_oye = 2131755500;
        public static final int lxh_pili = 2131755501;
        public static final int lxh_qiaoqiao = 2131755502;
        public static final int lxh_qiubite = 2131755503;
        public static final int lxh_qiuguanzhu = 2131755504;
        public static final int lxh_quntiweiguan = 2131755505;
        public static final int lxh_shuaishuaishou = 2131755506;
        public static final int lxh_toule = 2131755507;
        public static final int lxh_tuijian = 2131755508;
        public static final int lxh_xianghumobai = 2131755509;
        public static final int lxh_xiangyixiang = 2131755510;
        public static final int lxh_xiaohaha = 2131755511;
        public static final int lxh_xiudada = 2131755512;
        public static final int lxh_xuyuan = 2131755513;
        public static final int lxh_youyali = 2131755514;
        public static final int lxh_zana = 2131755515;
        public static final int lxh_zaokuangzheng = 2131755516;
        public static final int lxh_zhenjing = 2131755517;
        public static final int lxh_zhuanfa = 2131755518;

        private mipmap() {
        }
    }
}
