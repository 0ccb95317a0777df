/*
 * Drives the material settings chain of categories, brands under a category and models under a
 * brand, together with the barcode scan that fills a model's code. typeBrandAndScannedModel adds
 * one entry at each level and scans a generated QR image into the model form. It then saves the
 * model, marks it as default and checks the stored code and the category row's number. refusals
 * checks the toasts for an unreadable scan and for each missing field in turn. Every screen is
 * opened from the intent its parent's click started, so the extras that carry the category and
 * brand flow down the chain.
 */
package com.garvorix.zhuangneizhu.control.setting;

import static com.garvorix.zhuangneizhu.control.setting.SettingScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.util.ZXingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetMaterialActivityTest {

    /** Opens the row's next screen: the intent the click on row i of the screen's list started. */
    private static Intent openRow(Activity screen, int n) {
        ListView list = screen.findViewById(R.id.listview);
        // Waits until the list holds n rows and builds their views; the click always goes to row
        // 0, and n only sets how many rows to wait for.
        rows(list, R.id.name, n);
        shadowOf(list).performItemClick(0);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Taps scan, lets ScanActivity's camera "take" the image into its cache file, and hands the scan's result back. */
    private static void scan(AddMaterialBrandActivity model, Bitmap image) throws Exception {
        // Camera permission is granted before the tap, since scanning goes through the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        model.findViewById(R.id.scan).performClick();
        Intent toScan = shadowOf(model).getNextStartedActivity();
        // FileProvider keeps the roots of the first test's data folder in a static cache; each test has its own folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ScanActivity scan = open(ScanActivity.class, toScan);
        // The camera intent is captured only so it can be answered below.
        Intent camera = shadowOf(scan).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(new File(scan.getCacheDir(), "scan.jpg"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera's reply carries no data; the image is already waiting in the cache file.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);
        // ScanActivity's own result code and intent are forwarded to the form, as its
        // onActivityResult would receive them.
        shadowOf(model).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    private static AddMaterialBrandActivity newModel() {
        // Opens the form directly with type set to add, without going through the category and
        // brand screens.
        return open(AddMaterialBrandActivity.class, new Intent().putExtra("type", "add"));
    }

    @Test
    public void typeBrandAndScannedModel() throws Exception {
        TestServer.signIn("13800000421", "建材装饰", "陈总");
        SetMaterialActivity types = open(SetMaterialActivity.class, new Intent());
        types.findViewById(R.id.add).performClick();
        add(types, "瓷砖");
        // The category list is built again so it loads the new row; openRow then clicks that
        // single row.
        Intent brandsIntent = openRow(open(SetMaterialActivity.class, new Intent()), 1);
        SetMaterialRecordActivity brands = open(SetMaterialRecordActivity.class, brandsIntent);
        brands.findViewById(R.id.add).performClick();
        add(brands, "马可波罗");
        Intent modelsIntent = openRow(open(SetMaterialRecordActivity.class, brandsIntent), 1);
        SetMaterialTypeActivity models = open(SetMaterialTypeActivity.class, modelsIntent);
        models.findViewById(R.id.add).performClick();
        AddMaterialBrandActivity model = open(AddMaterialBrandActivity.class, shadowOf(models).getNextStartedActivity());
        // The form shows the category and brand it was reached through, joined with a space.
        assertEquals("瓷砖 马可波罗", ((TextView) model.findViewById(R.id.category)).getText() + " " + ((TextView) model.findViewById(R.id.brand)).getText());

        // A 300 by 300 QR image of a 13-digit code; the code field must end up holding exactly
        // those digits.
        scan(model, ZXingUtils.createQRImage("6901234567892", 300, 300));
        assertEquals("6901234567892", ((EditText) model.findViewById(R.id.code)).getText().toString());
        ((EditText) model.findViewById(R.id.input)).setText("通体砖800x800");
        ((EditText) model.findViewById(R.id.price)).setText("85");
        model.findViewById(R.id.unit).performClick();
        // The unit is chosen by its place in the popup: indexOf on 个, 米, 平方米 gives row 2.
        shadowOf(popup()).performItemClick(asList("个,米,平方米".split(",")).indexOf("平方米"));
        model.findViewById(R.id.add).performClick();
        // The save is asynchronous; the toast is read only after the form has finished.
        TestServer.until(model::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        models = open(SetMaterialTypeActivity.class, modelsIntent);
        ListView rows = models.findViewById(R.id.listview);
        assertEquals(asList("通体砖800x800"), rows(rows, R.id.name, 1));
        assertEquals("85 平方米", row(rows, R.id.price, 0) + " " + row(rows, R.id.unit, 0));
        rows.getChildAt(0).findViewById(R.id.default_tv).performClick();
        // The default label changes only after the server answers, so the test waits for the new
        // text.
        TestServer.until(() -> "已为默认".equals(row(rows, R.id.default_tv, 0)));
        // The brand id comes from the extras of the intent that opened the model list; the first
        // model's stored custom code must be the scanned one.
        Company saved = TestServer.call(cb -> SetBo.gainBuildingNum(modelsIntent.getStringExtra("brandId"), cb)).getListObj(Company.class).get(0);
        assertEquals("6901234567892", saved.getCustomCode());
        // A fresh category list is expected to show 1 in the number view of its single row.
        assertEquals(asList("1"), rows((ListView) open(SetMaterialActivity.class, new Intent()).findViewById(R.id.listview), R.id.number, 1));
    }

    @Test
    public void refusals() throws Exception {
        TestServer.signIn("13800000422", "建材装饰二", "褚总");
        AddMaterialBrandActivity model = newModel();
        // A blank 200 by 200 bitmap holds no code, so decoding fails and the form shows its
        // failure toast.
        scan(model, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        assertEquals("解析条形码失败", ShadowToast.getTextOfLatestToast());
        // Each save reports the first field still missing, in the order name, price, unit; filling
        // one moves the toast on to the next.
        model.findViewById(R.id.add).performClick();
        assertEquals("请输入建材品牌名称", ShadowToast.getTextOfLatestToast());
        ((EditText) model.findViewById(R.id.input)).setText("通体砖");
        model.findViewById(R.id.add).performClick();
        assertEquals("请输入供应价", ShadowToast.getTextOfLatestToast());
        ((EditText) model.findViewById(R.id.price)).setText("85");
        model.findViewById(R.id.add).performClick();
        assertEquals("请选择报价单位", ShadowToast.getTextOfLatestToast());
        // The two extras open AddRoleActivity's material and brand forms, each with its own
        // blank-name toast.
        assertEquals("请输入建材名称", emptySave(AddRoleActivity.class, new Intent().putExtra("addMaterial", "addMaterial"), R.id.name, R.id.confirm));
        assertEquals("请输入建材品牌", emptySave(AddRoleActivity.class, new Intent().putExtra("addBrand", "addBrand"), R.id.name, R.id.confirm));
    }
}
