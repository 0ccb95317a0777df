/*
 * Tests renaming the company and uploading its logo through SetCompanyNameActivity, reached from
 * CompanySetActivity. open signs in under the old name, follows the company row's intent and waits
 * until the name field shows the server's value. The rename test confirms the new name through
 * SetBo.gainCompanyName. It then feeds a picked photo back as an activity result and checks the
 * stored logo path. The empty-name test expects a blank name to be refused and the old name kept.
 */
package com.garvorix.zhuangneizhu.control.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garvorix.android.photoview.entity.Photo;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.entity.Company;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SetCompanyNameActivityTest {

    private SetCompanyNameActivity open(String mobile) {
        TestServer.signIn(mobile, "旧名装饰", "赵总");
        CompanySetActivity set = Robolectric.buildActivity(CompanySetActivity.class).setup().get();
        set.findViewById(R.id.company).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(SetCompanyNameActivity.class.getName(), next.getComponent().getClassName());
        SetCompanyNameActivity activity = Robolectric.buildActivity(SetCompanyNameActivity.class, next).setup().get();
        EditText name = activity.findViewById(R.id.name);
        // The name is edited only after the loaded value shows, so the server's value cannot
        // replace the typed one afterwards.
        TestServer.until(() -> "旧名装饰".equals(name.getText().toString()));
        return activity;
    }

    @Test
    public void renamesCompanyAndUploadsLogo() throws Exception {
        SetCompanyNameActivity activity = open("13800000391");
        ((EditText) activity.findViewById(R.id.name)).setText("新名装饰");
        activity.findViewById(R.id.confirm).performClick();
        TestServer.until(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新名装饰", TestServer.call(SetBo::gainCompanyName).getObj(Company.class).getOrganizationName());

        // Storage read permission is granted before tapping take, so the tap starts the picker
        // whose intent is captured next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.take).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        File file = new File(activity.getCacheDir(), "logo.png");
        // Writes only the first four bytes of the PNG signature to a file in the cache directory.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        Photo photo = new Photo();
        photo.setPhotoPath(file.getPath());
        // The result answers the picker's own intent, with the Photo under the PHOTO extra.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("PHOTO", photo));
        TestServer.until(() -> "logo上传成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The stored logo value starts with the logo folder prefix.
        assertTrue(TestServer.call(SetBo::gainLogo).getData().startsWith("zhuangneizhu/logo/"));
    }

    @Test
    public void emptyNameIsRefused() {
        SetCompanyNameActivity activity = open("13800000392");
        ((EditText) activity.findViewById(R.id.name)).setText("  ");
        activity.findViewById(R.id.confirm).performClick();
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        assertEquals("旧名装饰", TestServer.call(SetBo::gainCompanyName).getObj(Company.class).getOrganizationName());
    }
}
