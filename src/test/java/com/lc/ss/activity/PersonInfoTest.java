/*
 * Exercises the profile screen and the child screens that edit it, against the first stored user,
 * who is logged in as "1". `child()` clicks a profile row and builds the started screen from its
 * intent. After a child saves, tests hand the child's result code and intent back to the profile
 * with `receiveResult` and check the refreshed field. Avatar tests write a small PNG where the
 * camera intent asks, or into a file returned by the album pick, and expect an upload.
 */
package com.lc.ss.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lc.ss.AppTestCase;
import com.lc.ss.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonInfoTest extends AppTestCase {

    private PersonInfoActivity open() {
        // Logging in before `setupActivity` is needed because the screen loads the current user's
        // fields while it is created.
        login("1");
        PersonInfoActivity info = Robolectric.setupActivity(PersonInfoActivity.class);
        settle();
        return info;
    }


    /**
     * The tests treat this as the logged-in user "1", whose stored fields the profile displays.
     */
    private JSONObject user() {
        return server.state.users.get(0);
    }

    /**
     * The avatar source choice and the sex choice appear as popup windows, read from the latest
     * one the application shadow recorded.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Starts the child screen the row opens, with the caller's intent. */
    private static <T extends Activity> T child(Activity parent, int row, Class<T> type) {
        parent.findViewById(row).performClick();
        // `peek` leaves the intent queued, so a test can later take it with
        // `getNextStartedActivityForResult` to deliver the child's result.
        ShadowActivity.IntentForResult next = shadowOf(parent).peekNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        // The child is built from the exact intent the profile sent, so any extras it passed, such
        // as the current value, are present.
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    private static void sure(Activity screen, int input, String value, int button) {
        ((EditText) screen.findViewById(input)).setText(value);
        screen.findViewById(button).performClick();
        settle();
    }

    @Test
    public void profileShowsTheUsersFields() {
        PersonInfoActivity info = open();
        assertEquals("修改资料", text(info, R.id.title_bar_text));
        assertEquals("小明", text(info, R.id.person_info_name_tv));
        assertEquals("13800138000", text(info, R.id.person_info_binding_tv));
        assertEquals("男", text(info, R.id.person_info_sex_tv));
        assertEquals("1990-01-01", text(info, R.id.person_info_birth_tv));
    }

    /** Opens the avatar popup, clicks the button and returns what it started for a result. */
    private static ShadowActivity.IntentForResult avatarFrom(Activity info, int button) {
        info.findViewById(R.id.person_info_touxiang_layout).performClick();
        popup().getContentView().findViewById(button).performClick();
        // `getNext` removes the intent from the queue, so a second `avatarFrom` call sees only the
        // new one.
        return shadowOf(info).getNextStartedActivityForResult();
    }

    private static void picture(OutputStream out) throws Exception {
        // The try-with-resources closes the given stream even if `compress` throws, so the caller
        // hands over ownership of it.
        try (OutputStream o = out) {
            // A 40×30 bitmap is enough to produce a valid PNG for upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    @Test
    public void aPhotoFromTheCameraOrTheAlbumIsUploadedAsTheAvatar() throws Exception {
        PersonInfoActivity info = open();
        ShadowActivity.IntentForResult shot = avatarFrom(info, R.id.btn_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The camera is expected to write into the content URI it was given, so the test fills
        // that URI itself and returns RESULT_OK with no data intent.
        picture(info.getContentResolver().openOutputStream(output));
        shadowOf(info).receiveResult(shot.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals("上传成功", lastToast());
        String avatar = user().getString("avatar");
        // Uploaded avatars are stored under a path prefixed with the user id, here "1_".
        assertTrue(avatar.startsWith("uploads/avatar/1_"));

        ShadowActivity.IntentForResult pick = avatarFrom(info, R.id.btn_pick_photo);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        picture(new FileOutputStream(photo));
        // An album pick returns the image through the result intent's data URI, unlike the camera.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        assertEquals("上传成功", lastToast());
        // The second upload must replace the first path, proving each upload stores a new file.
        assertNotEquals(avatar, user().getString("avatar"));
    }

    @Test
    public void aNewNicknameIsSavedAndComesBackToTheProfile() throws Exception {
        PersonInfoActivity info = open();
        PersonInfoNameActivity name = child(info, R.id.person_info_name, PersonInfoNameActivity.class);
        assertEquals("小明", text(name, R.id.name_ed));

        // Mixed Chinese and Latin letters, 6 characters, pass the nickname check.
        sure(name, R.id.name_ed, "大明Ming", R.id.person_name_sure);
        assertEquals("修改成功", lastToast());
        assertEquals("大明Ming", user().getString("username"));
        assertTrue(name.isFinishing());
        // Delivers the finished child's result to the profile, which is what refreshes its name
        // field.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("大明Ming", text(info, R.id.person_info_name_tv));
    }

    @Test
    public void nicknameMustBe2To16LettersOrChineseCharacters() throws Exception {
        PersonInfoNameActivity name = child(open(), R.id.person_info_name, PersonInfoNameActivity.class);
        // Spaces alone count as an empty nickname.
        sure(name, R.id.name_ed, "  ", R.id.person_name_sure);
        assertEquals("请输入昵称", lastToast());
        sure(name, R.id.name_ed, "明", R.id.person_name_sure);
        assertEquals("请输入2--16位以内的字符", lastToast());
        // 17 letters is one over the 16-character limit, and the single character above is one
        // under the minimum of 2.
        sure(name, R.id.name_ed, "abcdefghijklmnopq", R.id.person_name_sure);
        assertEquals("请输入2--16位以内的字符", lastToast());
        sure(name, R.id.name_ed, "小明2号", R.id.person_name_sure);
        assertEquals("不能输入非法字符！", lastToast());
        // Digits and an inner space are both rejected as illegal characters, even at a valid
        // length.
        sure(name, R.id.name_ed, "小 明", R.id.person_name_sure);
        assertEquals("不能输入非法字符！", lastToast());
        assertFalse(name.isFinishing());
        // After all five rejections the screen stays open and the stored name is unchanged.
        assertEquals("小明", user().getString("username"));
    }

    @Test
    public void bindingAPhoneNumberChecksItAndSavesIt() throws Exception {
        PersonInfoActivity info = open();
        PersonInfoBindActivity bind = child(info, R.id.person_info_binding, PersonInfoBindActivity.class);
        assertEquals("13800138000", text(bind, R.id.tel_ed));

        sure(bind, R.id.tel_ed, "", R.id.person_tel_sure);
        assertEquals("请输入手机号", lastToast());
        // Ten digits fail the phone-format check before any server call.
        sure(bind, R.id.tel_ed, "1380013800", R.id.person_tel_sure);
        assertEquals("请输入正确格式的手机号", lastToast());
        // Another stored user already holds this number, so the server refuses the binding and the
        // screen stays open.
        sure(bind, R.id.tel_ed, "13900139000", R.id.person_tel_sure);
        assertEquals("该手机号已被绑定", lastToast());
        assertFalse(bind.isFinishing());

        sure(bind, R.id.tel_ed, "13700137000", R.id.person_tel_sure);
        assertEquals("绑定成功", lastToast());
        assertEquals("13700137000", user().getString("mobile"));
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals("13700137000", text(info, R.id.person_info_binding_tv));
    }

    @Test
    public void choosingWomanSavesSex2() throws Exception {
        PersonInfoActivity info = open();
        info.findViewById(R.id.person_info_sex).performClick();
        popup().getContentView().findViewById(R.id.btn_woman).performClick();
        settle();
        assertEquals("修改成功", lastToast());
        assertEquals("女", text(info, R.id.person_info_sex_tv));
        // The woman choice is stored as sex "2" and shown as its label.
        assertEquals("2", user().getString("sex"));
    }

    @Test
    public void aPickedBirthdayIsShownAndSaved() throws Exception {
        PersonInfoActivity info = open();
        info.findViewById(R.id.person_info_bth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker opens on the stored birthday's year, 1990.
        assertEquals(1990, picker.getDatePicker().getYear());
        // `DatePicker` months are zero-based, so month 5 is June, which gives 1995-06-20.
        picker.updateDate(1995, 5, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("1995-06-20", text(info, R.id.person_info_birth_tv));
        assertEquals("修改成功", lastToast());
        assertEquals("1995-06-20", user().getString("birthday"));
    }
}
