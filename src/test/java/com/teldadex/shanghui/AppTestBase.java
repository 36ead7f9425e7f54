package com.teldadex.shanghui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixtero.android.LinkPeer;
import com.ixtero.android.SdkTestBase;
import com.ixtero.android.message.MsgMapCodec;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.session.request.msg.MessageRequest;
import com.teldadex.shanghui.login.LoginActivity;
import com.teldadex.shanghui.main.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a user does: from the manifest's launcher activity, following the screens the
 * app opens by itself, against the server replacement.
 */
public abstract class AppTestBase extends SdkTestBase {

    /** The screen on top: the last one the app opened. */
    protected Activity screen;

    /** Starts the launcher activity, as the launcher does. */
    protected Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launch.setClassName(app, app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
        return screen = open(launch);
    }

    /** Follows the screens the app opens until one of the type is on top. */
    protected <T extends Activity> T reach(Class<T> type) {
        settle(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                screen = open(next);
            }
            return type.isInstance(screen) && !screen.isFinishing();
        });
        return type.cast(screen);
    }

    /** Starts the app and logs in on its login screen. */
    protected MainActivity loginOnScreen(String account, String password) {
        launch();
        LoginActivity login = reach(LoginActivity.class);
        login.getBinding().accountEdit.setText(account);
        login.getBinding().passwordEdit.setText(password);
        login.getBinding().loginButton.performClick();
        return reach(MainActivity.class);
    }

    /** The tab at the position of the main screen's tab strip. */
    protected static View tab(MainActivity main, int position) {
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(position);
    }

    /**
     * Taps the tab and lets the pager slide to its page. The pager slides as the screen is drawn
     * frame by frame, which Robolectric doesn't do: each frame's computeScroll is called here.
     */
    protected static void showTab(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.main_tab_pager);
        tab(main, position).performClick();
        settle(() -> {
            pager.computeScroll();
            return pager.getScrollX() == position * pager.getWidth();
        });
    }

    /** Shows the session tab; answers its list. */
    protected static RecyclerView sessionList(MainActivity main) {
        showTab(main, 3);
        return (RecyclerView) ((ViewGroup) main.findViewById(R.id.messages_fragment)).getChildAt(0);
    }

    /** The other side sends a text; ext is the message's local extension as JSON, or null. */
    protected static void send(LinkPeer from, String to, SessionTypeEnum type, String text, String ext) throws Exception {
        FieldUpdateModel m = new FieldUpdateModel();
        m.put(MsgMapCodec.TAG_UUID, UUID.randomUUID().toString());
        m.put(MsgMapCodec.TAG_SESSION_TYPE, type.getValue());
        m.put(MsgMapCodec.TAG_TO, to);
        m.put(MsgMapCodec.TAG_MSG_TYPE, "text");
        m.put(MsgMapCodec.TAG_CONTENT, text);
        if (ext != null) {
            m.put(MsgMapCodec.TAG_LOCAL_EXT, ext);
        }
        if (from.request(new MessageRequest(MessageRequest.CID_SEND, m)).getResCode() != 200) {
            throw new AssertionError("send to " + to + " refused");
        }
    }

    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper's time run (delayed posts too) until the condition holds (10 s at most). */
    protected static void settle(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A finger's tap at the middle of the view, delivered through its parent (lists take taps so). */
    protected static void tap(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the user sees under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
