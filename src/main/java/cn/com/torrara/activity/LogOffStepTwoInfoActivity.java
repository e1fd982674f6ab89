/*
 * Shows the account-cancellation notice as a scrollable, HTML-formatted screen under a titled
 * action bar, and closes the screen when the up arrow is pressed. onCreate hands the action bar
 * and a title to the Utils helper, inflates the layout, then calls initView. initView finds the
 * text view and fills it from the fixed HTML in textStr. initView looks views up in the inflated
 * layout, so it must keep running after setContentView.
 */
package cn.com.torrara.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.torrara.R;
import cn.com.torrara.util.Utils;

public class LogOffStepTwoInfoActivity extends AppCompatActivity {
    /**
     * A helper instance created with the activity; in this class it is used only to configure the
     * action bar in onCreate.
     */
    private Utils utils = new Utils();
    private TextView textView;
    private TextView textInfo;
    private Button bt;
    private RadioButton agree;

    /**
     * The full notice as HTML markup, rendered by Html.fromHtml in initView. The field is public
     * and not final, so other code can reassign it. initView reads it once, so a change made after
     * onCreate has run does not reach the screen unless setText is called again.
     */
    public String textStr = "<h2 style=\"text-align: center;\">\n" +
            "<font color='#ef4a58'>《人人动画网账号注销须知》</font></h2>\n" +
            "<p>\n" +
            "<font size='10' color='#000000'>[重要] 在您注销您的人人动画账号之前，请充分阅读、理解并同意下列事项：</font>&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "<font size='10' color='#000000'>【特别提示】注销人人动画账号为不可恢复的操作，除您已授权提供至第三方的信息以外，注销账号后您将无法再使用本人人动画账号或找回您购买、浏览、关注、添加的任何内容或信息（即使您使用相同的手机号码再次注册并使用人人动画）。</font>&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "<font size='10' color='#000000'>请确保您所申请注销的人人动画账号应当是您本人依照《人人动画用户服务协议》的约定创建并由本公司提供给您本人的账号。您应当依照本公司规定的程序或网站上的提示注销人人动画账号。</font>&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "<font size='10' color='#000000'>建议您在注销前自行备份人人动画账号相关的所有信息，并请确认与本人人动画账号相关的所有服务均已进行妥善处理。注销完成后，人人动画将删除您的个人信息或对其进行匿名化处理（法律法规另有规定的除外）。请您知悉并理解，根据相关法律法规规定，相关日志记录人人动画将保留不少于6个月的时间。</font>&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    &nbsp;&nbsp;&nbsp;&nbsp;在此特别提醒您（用户）在注册成为用户之前，请认真阅读本《用户协议》（以下简称“协议”），确保您充分理解本协议中各条款。请您审慎阅读并选择接受或不接受本协议。您的注册、登录、使用等行为将视为对本协议的接受，并同意接受本协议各项条款的约束。本协议约定示例科技公司（以下简称“示例科技”）与用户之间关于“人人动画”软件服务（以下简称“服务“）的权利义务。“用户”是指注册、登录、使用本服务的个人。本协议可由示例科技随时更新，更新后的协议条款一旦公布即代替原来的协议条款，恕不再另行通知，用户可在本APP中查阅最新版协议条款。在修改协议条款后，如果用户不接受修改后的条款，请立即停止使用人人动画提供的服务，用户继续使用服务将被视为接受修改后的协议。\n" +
            "</p>\n" +
            "<p>\n" +
            "    1.我们对您注销人人动画账号的决定深表遗憾。如果您仍决定继续进行账号注销，您的账号需同时满足以下条件：" +
            "&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    1.1.账号处于安全状态：" +
            "&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    1.1.1.账号为正常使用中且近30天内无任何账号被限制的记录，无被盗、违规、封禁风险。&nbsp;\n" +
            "</p>\n" +
            "<p>\n" +
            "    1.2.账号财产已结清，交易已完成：\n" +
            "</p>\n" +
            "<p>\n" +
            "    1.2.1.账号组下所有关联业务的资产（包括现金、红包、礼包卡等）及权益均已结清、退款、清空或自愿放弃；\n" +
            "</p>\n" +
            "<p>\n" +
            "    1.2.2.账号组下所有交易已完成或已自愿放弃；\n" +
            "</p>\n" +
            "<p>\n" +
            "    1.2.3.账号绑定的人人动画支付账户已注销。\n" +
            "</p>\n" +
            "<p>\n" +
            "    1.3.账号已解除与其他账号及第三方产品、平台的授权或绑定关系，通过本账号接入的人人动画相关服务中没有未完成或存在争议的内容。\n" +
            "</p>\n" +
            "<p>\n" +
            "    11.4.账号无任何纠纷，包括投诉举报或被投诉举报，所有服务均已完成或已自愿放弃。\n" +
            "</p>\n" +
            "<p>\n" +
            "    2.人人动画账号注销后，您将无法在“人人动画”软件、人人动画相关服务、示例科技-样例网平台、艾迪尔平台及其他第三方服务中登录、使用本人人动画账号，也将无法找回本账号中及与账号相关的任何内容或信息，包括但不限于：\n" +
            "</p>\n" +
            "<p>\n" +
            "    2.1. 个人已提交的身份信息、账号信息、人人动画好友关系等信息。\n" +
            "</p>\n" +
            "<p>\n" +
            "    2.2. 已购买的剧集，已发布的动态、点赞、评论、转发、互动、粉丝、喜欢、收藏等内容数据。\n" +
            "</p>\n" +
            "<p>\n" +
            "    2.3.已获得的认证身份。\n" +
            "</p>\n" +
            "<p>\n" +
            "    2.4.通过本人人动画账号使用、授权登录或绑定本人人动画账号后使用的人人动画、人人动画相关服务或第三方服务的相关记录将无法找回。您将无法再登录、使用上述服务，通过上述服务曾获得的资产或虚拟权益等财产性利益视为您同意放弃，将无法继续使用。 您理解并同意，人人动画无法协助您重新恢复上述服务。\n" +
            "</p>\n" +
            "<p>\n" +
            "    2.5.账号内钱包账户余额、奖励、收益、实名认证信息、交易记录等信息将被作废及删除。\n" +
            "</p>\n" +
            "<p>\n" +
            "    请确认账号内无任何资产或虚拟权益，您在注销程序完成之前获得的资产、虚拟权益等财产性利益视为您同意放弃，将无法继续提现、使用或处分。您理解并同意，您将放弃账号的所有资产或权益（包括已产生但未消耗完毕的或未来预期的收益），人人动画无法协助您恢复上述服务，也无法找回账号相关的任何内容或信息。\n" +
            "</p>\n" +
            "<p>\n" +
            "    3.如果你需要继续使用该帐号，可在成功提交注销申请后的15天内通过人人动画App登录该帐号，得到将终止该帐号的注销流程。若你未在前述期限内登录该帐号的，该帐号将成功注销。\n" +
            "</p>\n" +
            "<p>\n" +
            "    4.帐号成功注销后的15天内，该帐号注册使用的手机号或微信帐号，无法再次注册人人动画帐号，如需重新注册帐号的，须等待15天届满后，方可操作。\n" +
            "</p>\n" +
            "<p>\n" +
            "    5.人人动画账号注销将导致本公司终止为您提供服务，依《人人动画用户服务协议》和《隐私政策》等约定的双方权利义务终止，依法律法规另有规定、本页面其他条款另行约定不得终止的或依其性质不能终止的除外。\n" +
            "</p>\n" +
            "<p>\n" +
            "    6.在您的人人动画账号注销处理期间，如果您的账号涉及争议纠纷，包括但不限于：投诉、举报、诉讼、仲裁、国家有权机关调查等，您理解并同意，人人动画有权自行决定是否终止本账号的注销而无需另行得到您的同意。\n" +
            "</p>\n" +
            "<p>\n" +
            "    7.若有合理理由怀疑或发现同一实名信息账号存在或可能存在反复注册、注销以在营销活动中获取非法利益等违法违规行为，本公司有权限制该实名信息账号的注销申请频率。\n" +
            "</p>\n" +
            "<p>\n" +
            "    8.注销本人人动画账号并不代表本人人动画账号注销前的账号行为和相关责任得到豁免或减轻\n" +
            "</p>\n" +
            "<p>\n" +
            "    9.具体的注销处理时间和信息释放时间，以确认注销弹窗中显示的为准。在账号正式注销前，如您再次登录账号并选择放弃注销，注销程序将终止。\n" +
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
            "示例科技公司\n" +
            "</p>";

    /**
     * Looks up the notice view and fills it. It must run after setContentView: before that,
     * findViewById returns null, and the setMovementMethod call would throw a
     * NullPointerException.
     */
    private void initView() {
        textView = findViewById(R.id.logoff_info_text);
        // Lets the TextView scroll its own content in response to touch. The notice is far taller
        // than a screen, so without this the lower paragraphs could only be reached if the layout
        // scrolled the view some other way.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // textStr is parsed as HTML, so line breaks in the string don't show; paragraphs come only
        // from the <p> tags, and the &nbsp; entities add spacing that plain spaces wouldn't.
        textView.setText(Html.fromHtml(textStr));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is fetched before the layout is set. getSupportActionBar returns null
        // when the activity's theme provides no action bar, so what appears here depends on the
        // theme and on what Utils.setActionBar does with it.
        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar, this, "注销申请");
        // Inflating the layout has to come before initView, because initView looks up its text
        // view in this layout.
        setContentView(R.layout.activity_logoff_step_two_info);
        initView();
    }

    /**
     * Handles the action bar's up arrow.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // finish() closes this screen, so the activity beneath it in the task shows again. The
        // superclass result is still returned to report whether the navigation was handled.
        finish();
        return super.onSupportNavigateUp();
    }
}
