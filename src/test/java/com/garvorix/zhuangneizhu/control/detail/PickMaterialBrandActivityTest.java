/*
 * Checks the brand chooser for a project material item: it lists the organization's brands,
 * preselects the one stored on the item, keeps one box checked at a time, and on confirm writes
 * the new brand onto the stored item. Brand and item rows go straight into TestServer's tables as
 * maps, and the first test reads the update back from the same map it inserted.
 */
package com.garvorix.zhuangneizhu.control.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PickMaterialBrandActivityTest {

    /**
     * Builds a record map from alternating keys and values: rec("a", "1", "b", "2") gives {a=1,
     * b=2}; an odd count fails on the missing value.
     */
    private static Map<String, Object> rec(String... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Seeds two brands whose ids end in the project id, so br-a plus p3701 is br-ap3701, then
     * starts the chooser with the item id, the project id and a name that becomes its title.
     */
    private static PickMaterialBrandActivity open(String org, String projectId, String itemId) {
        List<Map<String, Object>> brands = TestServer.start().table("building");
        brands.add(rec("organizationMaterialsBrandId", "br-a" + projectId, "organizationMaterialsBrandName", "东鹏", "organizationId", org));
        brands.add(rec("organizationMaterialsBrandId", "br-b" + projectId, "organizationMaterialsBrandName", "马可波罗", "organizationId", org));
        Intent intent = new Intent().putExtra("id", itemId).putExtra("projectId", projectId).putExtra("name", "地砖");
        PickMaterialBrandActivity activity = Robolectric.buildActivity(PickMaterialBrandActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        TestServer.until(() -> list.getAdapter().getCount() == 2);
        // ListView creates its rows only in a layout pass, so it is measured and laid out once at
        // a phone-sized frame before rows are read.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return activity;
    }

    private static CheckBox box(PickMaterialBrandActivity a, int row) {
        return ((ListView) a.findViewById(R.id.listview)).getChildAt(row).findViewById(row);
    }

    @Test
    public void pickedBrandIsSetOnTheProjectItem() {
        User user = TestServer.signIn("13800003701", "品牌装饰", "钱一");
        // The item's stored brand id equals the first seeded brand's id, which is why box 0 starts
        // checked.
        Map<String, Object> item = rec("projectMaterialsId", "pm3701", "projectId", "p3701", "organizationBrandId", "br-ap3701");
        TestServer.start().table("projectmaterials").add(item);
        PickMaterialBrandActivity activity = open(user.getOrganizationId(), "p3701", "pm3701");
        assertEquals("地砖", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(box(activity, 0).isChecked());

        // Checking the second box clears the first, so at most one brand is chosen.
        box(activity, 1).setChecked(true);
        assertFalse(box(activity, 0).isChecked());
        activity.findViewById(R.id.confirm).performClick();
        TestServer.until(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The inserted map itself now holds the second brand's id and name.
        assertEquals("br-bp3701", item.get("organizationBrandId"));
        assertEquals("马可波罗", item.get("organizationMaterialsBrandName"));
    }

    @Test
    public void nothingIsSentWithoutAChoice() {
        User user = TestServer.signIn("13800003702", "品牌装饰二", "钱二");
        // No item row is stored for pm3702, so no brand starts checked.
        PickMaterialBrandActivity activity = open(user.getOrganizationId(), "p3702", "pm3702");
        assertFalse(box(activity, 0).isChecked() || box(activity, 1).isChecked());
        activity.findViewById(R.id.confirm).performClick();
        // Confirming without a choice leaves the latest dialog closed and the screen open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
