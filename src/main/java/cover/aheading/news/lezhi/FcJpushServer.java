/*
 * Empty JCommonService subclass that inherits all its behavior from the push SDK.
 */
package cover.aheading.news.lezhi;

import cn.jpush.android.service.JCommonService;

public class FcJpushServer extends JCommonService {
}
