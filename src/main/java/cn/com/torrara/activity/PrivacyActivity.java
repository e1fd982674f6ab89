/*
 * Shows a fixed user and privacy agreement as scrollable, formatted text, under an action bar
 * whose Up button closes the screen. The agreement is stored as an HTML string field. onCreate
 * inflates the layout, looks up the text view, makes it scroll, and turns the HTML into styled
 * text with Html.fromHtml. It then passes the action bar, this activity and a title to Utils to
 * set the bar up. No data comes in from the starting intent or saved state, so the screen shows
 * the same thing every time.
 */
package cn.com.torrara.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import cn.com.torrara.R;
import cn.com.torrara.util.Utils;

/**
 * A screen that only displays text: it reads no extras, returns no result and keeps no state
 * beyond its view reference.
 */
public class PrivacyActivity extends BaseActivity {
    /**
     * Stays null until onCreate finds it in the inflated layout, so nothing may use it before
     * setContentView has run.
     */
    public TextView textViewPrivacy;

    /**
     * Each activity instance creates its own helper here, and it is used only to configure the
     * action bar in onCreate.
     */
    public Utils utils = new Utils();
    /**
     * Parsed by Html.fromHtml, which collapses whitespace, so the "\n" breaks have no visible
     * effect. Paragraphs come only from <p> and <br/>, and indentation only from the &nbsp;
     * entities. Tags outside the subset Html understands are ignored and their text is kept.
     */
    public String privacy = "<h2 style=\"text-align: center;\">\n" +
            "用户注册及使用APP隐私协议</h2>\n" +
            "<p>\n" +
            "    &nbsp;&nbsp;&nbsp;&nbsp;在此特别提醒您（用户）在注册成为用户之前，请认真阅读本《用户协议》（以下简称“协议”），确保您充分理解本协议中各条款。请您审慎阅读并选择接受或不接受本协议。您的注册、登录、使用等行为将视为对本协议的接受，并同意接受本协议各项条款的约束。本协议约定示例科技股份公司（以下简称“示例科技”）与用户之间关于“人人动画”软件服务（以下简称“服务“）的权利义务。“用户”是指注册、登录、使用本服务的个人。本协议可由示例科技随时更新，更新后的协议条款一旦公布即代替原来的协议条款，恕不再另行通知，用户可在本APP中查阅最新版协议条款。在修改协议条款后，如果用户不接受修改后的条款，请立即停止使用人人动画提供的服务，用户继续使用服务将被视为接受修改后的协议。\n" +
            "</p>\n" +
            "<p>\n" +
            "    &nbsp;一、账号注册&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    1、用户在使用本服务前需要注册一个“示例科技”账号。“示例科技”账号应当使用手机号码绑定注册，请用户使用尚未与“示例科技”账号绑定的手机号码，以及未被服务根据本协议封禁的手机号码注册“示例科技”账号。服务可以根据用户需求或产品需要对账号注册和绑定的方式进行变更，而无须事先通知用户。&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    2、“示例科技”系基于“人人动画“的APP产品，用户注册时应当授权示例科技及使用其个人信息方可成功注册“示例科技”账号。故用户完成注册即表明用户同意服务提取、公开及使用用户的信息。&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    3、鉴于“示例科技”账号的绑定注册方式，您同意服务在注册时将允许您的手机号码及手机设备识别码等信息用于注册。&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    4、在用户注册及使用本服务时，示例科技需要搜集能识别用户身份的个人信息以便服务可以在必要时联系用户，或为用户提供更好的使用体验。示例科技搜集的信息包括但不限于用户的姓名、地址；示例科技同意对这些信息的使用将受限于第三条用户个人隐私信息保护的约束。\n" +
            "</p>\n" +
            "<p>\n" +
            "    &nbsp;二、用户个人隐私信息保护&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    1、如果示例科技发现或收到他人举报或投诉用户违反本协议约定的，示例科技有权不经通知随时对相关内容，包括但不限于用户资料、发贴记录进行审查、删除，并视情节轻重对违规账号处以包括但不限于警告、账号封禁 、设备封禁 、功能封禁 的处罚，且通知用户处理结果。\n" +
            "</p>\n" +
            "<p>\n" +
            "    2、因违反用户协议被封禁的用户，可以自行与示例科技联系。其中，被实施功能封禁的用户会在封禁期届满后自动恢复被封禁功能。被封禁用户可提交申诉，示例科技将对申诉进行审查，并自行合理判断决定是否变更处罚措施。&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    3、用户理解并同意，示例科技有权依合理判断对违反有关法律法规或本协议规定的行为进行处罚，对违法违规的任何用户采取适当的法律行动，并依据法律法规保存有关信息向有关部门报告等，用户应承担由此而产生的一切法律责任。&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    4、用户理解并同意，因用户违反本协议约定，导致或产生的任何第三方主张的任何索赔、要求或损失，包括合理的律师费，用户应当赔偿示例科技与合作公司、关联公司，并使之免受损害。\n" +
            "</p>\n" +
            "    5、获取权限与业务关系\n" +
            "</p>\n" +
            "<p>\n" +
            "相机及读取储存卡权限：方便用户上传、更改头像<br/>修改储存卡中内容权限：缓存视频，让用户有更优质的使用体验<br/>获取本机号码权限：发送验证码登录<br/></p>\n" +
            "<p>\n" +
            "    &nbsp;三、用户发布内容规范&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    1、本条所述内容是指用户使用服务的过程中所制作、上载、复制、发布、传播的任何内容，包括但不限于账号头像、名称、用户说明等注册信息及认证资料，或文字、语音、图片、视频、图文等发送、回复或自动回复消息和相关链接页面，以及其他使用账号或本服务所产生的内容。&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    2、用户不得利用“示例科技”账号或本服务制作、上载、复制、发布、传播如下法律、法规和政策禁止的内容：&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (1) 反对宪法所确定的基本原则的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (2) 危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (3) 损害国家荣誉和利益的； (4) 煽动民族仇恨、民族歧视，破坏民族团结的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (5) 破坏国家宗教政策，宣扬邪教和封建迷信的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (6) 散布谣言，扰乱社会秩序，破坏社会稳定的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (7) 散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (8) 侮辱或者诽谤他人，侵害他人合法权益的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (9) 含有法律、行政法规禁止的其他内容的信息。&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    3、用户不得利用“示例科技”账号或本服务制作、上载、复制、发布、传播如下干扰“服务”正常运营，以及侵犯其他用户或第三方合法权益的内容：&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (1) 含有任何性或性暗示的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (2) 含有辱骂、恐吓、威胁内容的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (3) 含有骚扰、垃圾广告、恶意信息、诱骗信息的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (4) 涉及他人隐私、个人信息或资料的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (5) 侵害他人名誉权、肖像权、知识产权、商业秘密等合法权利的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (6) 含有其他干扰本服务正常运营和侵犯其他用户或第三方合法权益内容的信息。&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    四、使用规则&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    1、用户在本服务中或通过本服务所传送、发布的任何内容并不反映或代表，也不得被视为反映或代表示例科技的观点、立场或政策，示例科技对此不承担任何责任。&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    2、用户不得利用“示例科技”账号或本服务进行如下行为：&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (1) 提交、发布虚假信息，或盗用他人头像或资料，冒充、利用他人名义的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (2) 强制、诱导其他用户关注、点击链接页面或分享信息的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (3) 虚构事实、隐瞒真相以误导、欺骗他人的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (4) 利用技术手段批量建立虚假账号的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (5) 利用“示例科技”账号或本服务从事任何违法犯罪活动的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (6) 制作、发布与以上行为相关的方法、工具，或对此类方法、工具进行运营或传播，无论这些行为是否为商业目的；&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    (7) 其他违反法律法规规定、侵犯其他用户合法权益、干扰“示例科技”正常运营或服务未明示授权的行为。\n" +
            "</p>\n" +
            "<p>\n" +
            "    &nbsp;3、用户须对利用“示例科技”账号或本服务传送信息的真实性、合法性、无害性、准确性、有效性等全权负责，与用户所传播的信息相关的任何法律责任由用户自行承担，与示例科技无关。 如因此给示例科技或第三方造成损害的，用户应当依法予以赔偿。&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    4、示例科技提供的服务中可能包括广告，用户同意在使用过程中显示示例科技和第三方供应商、合作伙伴提供的广告。除法律法规明确规定外，用户应自行对依该广告信息进行的交易负责， 对用户因依该广告信息进行的交易或前述广告商提供的内容而遭受的损失或损害，示例科技不承担任何责任。&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    五、其他&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    1、示例科技郑重提醒用户注意本协议中免除示例科技责任和限制用户权利的条款，请用户仔细阅读，自主考虑风险。未成年人应在法定监护人的陪同下阅读本协议。&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    2、本协议的效力、解释及纠纷的解决，适用于中华人民共和国法律。若用户和示例科技之间发生任何纠纷或争议，首先应友好协商解决，协商不成的，用户同意将纠纷或争议提交示例科技住所地有管辖权的人民法院管辖。&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    3、本协议的任何条款无论因何种原因无效或不具可执行性，其余条款仍有效，对双方具有约束力。&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    本《协议》版权由示例科技所有，示例科技保留一切对本《协议》解释的权利。&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "</p>\n" +
            "<p>\n" +
            "    地址：示例市示例区示例路1号&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "     联系电话：00000000000&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "</p>\n" +
            "<p style=\"text-align: right;\">\n" +
            "示例科技股份公司\n" +
            "</p>";
    /**
     * Field initializers run when the instance is built, before this callback, so the privacy
     * string is already set when it is parsed here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass setup has to run first so the activity is ready before a content view is
        // set on it.
        super.onCreate(savedInstanceState);
        // Must come before findViewById, because the text view exists only once this layout is
        // inflated; reversing the two would make the lookup return null.
        setContentView(R.layout.activity_privacy);
        // The lookup is not checked for null, so the layout must contain a view with this id that
        // is a TextView, or the next line fails.
        this.textViewPrivacy = findViewById(R.id.textViewPrivacy);
        // A plain TextView does not scroll on its own, and this movement method lets the user drag
        // through text taller than the view; the single shared instance is reused.
        textViewPrivacy.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Html.fromHtml returns a Spanned with paragraph breaks and heading styling from the
        // markup. The whole agreement is parsed on the main thread each time the screen is
        // created.
        this.textViewPrivacy.setText(Html.fromHtml(this.privacy));
        // getSupportActionBar returns null when the theme gives no action bar, and the value is
        // handed on unchecked.
        ActionBar ab = getSupportActionBar();
        // The helper receives the bar, this activity as context, and the title text shown at the
        // top of the screen.
        utils.setActionBar(ab, this, "隐私协议");

    }

    /**
     * Called when the user taps the Up arrow in the action bar, if the helper turned that arrow
     * on.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Finishing here closes the agreement screen and returns to whatever screen opened it,
        // without relying on a parent activity being declared.
        finish();
        // The superclass result is still returned, so any parent navigation it does runs after the
        // finish request.
        return super.onSupportNavigateUp();
    }
}
