/*
 * Tests the company role list using the static helpers imported from SettingScreens. One test adds
 * two roles, reopens the list to see them in order, moves the second role to the top in edit mode,
 * renames one and deletes the other. It then checks that the server keeps a single renamed role.
 * The other test checks that the add and edit forms refuse empty input.
 */
package com.garvorix.zhuangneizhu.control.setting;

import static com.garvorix.zhuangneizhu.control.setting.SettingScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.entity.Company;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetCompanyRoleActivityTest {

    @Test
    public void addMoveRenameAndDeleteRoles() {
        TestServer.signIn("13800000401", "角色装饰", "钱总");
        SetCompanyRoleActivity roles = open(SetCompanyRoleActivity.class, new Intent());
        roles.findViewById(R.id.add).performClick();
        add(roles, "水电工");
        roles.findViewById(R.id.add).performClick();
        add(roles, "木工");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Reopened so the list is loaded from the server with both roles.
        roles = open(SetCompanyRoleActivity.class, new Intent());
        ListView list = roles.findViewById(R.id.listview);
        assertEquals(Arrays.asList("水电工", "木工"), rows(list, R.id.name, 2));
        roles.findViewById(R.id.edit).performClick();
        // In edit mode, tapping top on row 1 moves 木工 to row 0.
        list.getChildAt(1).findViewById(R.id.top).performClick();
        TestServer.until(() -> "木工".equals(row(list, R.id.name, 0)));

        // After the move, row 1 is 水电工, which is renamed, and row 0 (木工) is deleted, leaving one
        // role.
        list.getChildAt(1).findViewById(R.id.edit).performClick();
        edit(roles, "水电师傅");
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        TestServer.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Company> left = TestServer.call(SetBo::gainEmployeeType).getListObj(Company.class);
        assertEquals(1, left.size());
        assertEquals("水电师傅", left.get(0).getRoleName());
    }

    @Test
    public void emptyNamesAreRefused() {
        TestServer.signIn("13800000402", "角色装饰二", "孙总");
        // emptySave returns the toast shown when the form is saved with its field empty. The add
        // form is opened with the addRole extra, and the edit form with a role id and name.
        assertEquals("请输入角色名称", emptySave(AddRoleActivity.class, new Intent().putExtra("addRole", "addRole"), R.id.name, R.id.confirm));
        assertEquals("请输入内容", emptySave(SetEditActivity.class, new Intent().putExtra("roleId", "1").putExtra("roleName", "木工"), R.id.edit, R.id.save));
    }

}
