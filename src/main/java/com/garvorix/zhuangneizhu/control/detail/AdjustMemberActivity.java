/*
 * Shows a checkable list of people or roles fetched from the server and, on confirmation, either
 * saves the checked entries remotely or hands them back to the caller. The "type" intent extra
 * picks the mode: it sets the title in initView, chooses which request fills memberList in
 * initData, and decides in the done handler whether checked ids are posted through ProjectBo or
 * returned as a result. memberList and checkStates are shared by the load callbacks, the adapter,
 * the row click listener and the select-all box, and must stay the same length with matching
 * positions. onCreate must run initView before initData, since initData reads the type and wait
 * dialog set up there.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.ArrayUtil;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.entity.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * 调整组员
 */

public class AdjustMemberActivity extends BaseActivity
{

    /**
     * Mode read from the "type" extra; "choose", "normal", "p_edit" and "p_add" have their own
     * branches, and any other value falls into the final else branches.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_member);
        // Order matters: initView sets type and creates waitDialog, and initData reads both.
        initView();
        initData();
    }

    @FindViewById(id = R.id.title)
    private TextView title;

    private void initView()
    {
        selectAllCb.setOnClickListener(clickListener);
        doneTv.setOnClickListener(clickListener);
        waitDialog = new WaitDialog(mActivity);
        type = getIntent().getStringExtra("type");
        // In "choose" mode the select-all box is hidden, so rows are ticked one at a time; any
        // type other than "choose" or "normal" gets the role-selection title.
        if ("choose".equals(type))
        {
            selectAllCb.setVisibility(View.GONE);
            title.setText("选择人员");
        } else if ("normal".equals(type))
        {
            title.setText("调整成员");
        } else
        {
            title.setText("默认负责角色");
        }
        // memberList is still empty here, so the list starts blank until a load callback replaces
        // it.
        listView.setAdapter(adapter);
    }

    @FindViewById(id = R.id.listview)
    private ListView listView;

    @FindViewById(id = R.id.select_all)
    private CheckBox selectAllCb;

    @FindViewById(id = R.id.done)
    private TextView doneTv;

    /**
     * Rows currently shown; each load callback replaces it outright, and its positions must match
     * the keys in checkStates.
     */
    private List<Project> memberList = new ArrayList<>();

    /**
     * Assigned the same list object as memberList after a non-"choose" load, not a copy.
     */
    private List<Project> totalMemberList = new ArrayList<>();

    private void initData()
    {

        // choose: loads notify candidates for the schedule named by the "projectScheduleId" extra;
        // their user ids are later posted through setProjectNotifyMember.
        if ("choose".equals(type))
        {
            waitDialog.show();
            ProjectBo.editProjectNotifyMember(getIntent().getStringExtra("projectScheduleId"), new NewResultCallBack()
            {
                @Override
                public void onResultSuccess(int requestCode, Result result)
                {
                    if (result.isSuccess())
                    {
                        // The server's isCheck flag seeds the initial selection, and only the
                        // exact string "true" counts as checked. Three rows flagged "true", null
                        // and "false" give checkStates {0:true, 1:false, 2:false}.
                        memberList = result.getListObj(Project.class);
                        adapter.notifyDataSetChanged();
                        // A new SparseArray is built on each load so no keys from an earlier list
                        // survive, and every index from 0 to size-1 gets an entry.
                        checkStates = new SparseArray<>();
                        for (int i = 0; i < memberList.size(); i++)
                        {
                            if ("true".equals(memberList.get(i).getIsCheck()))
                            {
                                checkStates.put(i, true);
                            } else
                            {
                                checkStates.put(i, false);
                            }
                        }

                    } else
                    {
                        result.printErrorMsg();
                    }
                    // Dismissed on success and failure alike, so the dialog does not stay up after
                    // a reply.
                    waitDialog.dismiss();
                }
            });
        } else if ("p_edit".equals(type))
        {
            waitDialog.show();
            SetBo.gainEmployeeRole(getIntent().getStringExtra("projectScheduleId"), new NewResultCallBack()
            {
                @Override
                public void onResultSuccess(int requestCode, Result result)
                {
                    if (result.isSuccess())
                    {
                        memberList = result.getListObj(Project.class);
                        totalMemberList = memberList;
                        adapter.notifyDataSetChanged();
                        checkStates = new SparseArray<>();
                        for (int i = 0; i < memberList.size(); i++)
                        {
                            if ("true".equals(memberList.get(i).getIsCheck()))
                            {
                                checkStates.put(i, true);
                            } else
                            {
                                checkStates.put(i, false);
                            }
                        }
                    } else
                    {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        } else if ("p_add".equals(type)) {
            // p_add: fetches the role list without any id; like p_edit, the selection is returned
            // to the caller.
            waitDialog.show();
            SetBo.gainEmployeeType(new NewResultCallBack()
            {
                @Override
                public void onResultSuccess(int requestCode, Result result)
                {
                    if (result.isSuccess())
                    {
                        memberList = result.getListObj(Project.class);
                        totalMemberList = memberList;
                        adapter.notifyDataSetChanged();
                        checkStates = new SparseArray<>();
                        for (int i = 0; i < memberList.size(); i++)
                        {
                            if ("true".equals(memberList.get(i).getIsCheck()))
                            {
                                checkStates.put(i, true);
                            } else
                            {
                                checkStates.put(i, false);
                            }
                        }
                    } else
                    {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        }else
        {
            // Every remaining type, "normal" included, loads the members of the project given by
            // the "projectId" extra, passing an empty string as the first argument.
            waitDialog.show();
            ProjectBo.editProjectMember("", getIntent().getStringExtra("projectId"), new NewResultCallBack()
            {
                @Override
                public void onResultSuccess(int requestCode, Result result)
                {
                    if (result.isSuccess())
                    {
                        memberList = result.getListObj(Project.class);
                        totalMemberList = memberList;
                        adapter.notifyDataSetChanged();
                        checkStates = new SparseArray<>();
                        for (int i = 0; i < memberList.size(); i++)
                        {
                            if ("true".equals(memberList.get(i).getIsCheck()))
                            {
                                checkStates.put(i, true);
                            } else
                            {
                                checkStates.put(i, false);
                            }
                        }
                    } else
                    {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });


        }
    }

    private WaitDialog waitDialog;

    /**
     * Check flag per row, keyed 0..n-1 in the same order as memberList. Because keys are
     * contiguous from 0, valueAt(i) and get(i) address the same row. It stays empty until the first
     * load returns.
     */
    private SparseArray<Boolean> checkStates = new SparseArray<>();

    /**
     * Counts the seeded flags, which equals the number of loaded rows once a load has succeeded.
     */
    public int getItemCount()
    {
        return checkStates.size();

    }

    /**
     * Binds memberList rows; each row's checkbox is set from checkStates on every bind, so a
     * recycled view shows the tick of its current row rather than the one it last displayed.
     */
    private BaseAdapter adapter = new BaseAdapter()
    {
        @Override
        public int getCount()
        {
            return memberList.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself, not a Project; row data has to be read from memberList
            // by index.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                // The select-all box is synced here only when a new row view is inflated, not when
                // one is recycled; the item click listener also keeps it in step.
                convertView = mInflater.inflate(R.layout.item_adjust_member, null);
                holder = new ViewHolder(convertView);
                if (isAllCheck())
                {
                    selectAllCb.setChecked(true);
                } else
                {
                    selectAllCb.setChecked(false);
                }
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }


            Project project = memberList.get(position);
            holder.nameTv.setText(project.getName());
            // In "progress" mode the name is hidden and only mobile and role are shown.
            if (type.equals("progress"))
            {
                holder.nameTv.setVisibility(View.GONE);
            } else
            {
                holder.nameTv.setVisibility(View.VISIBLE);
            }

            holder.mobileTv.setText(project.getMobile());
            holder.roleTv.setText(project.getRoleName());
            // Each row's checkbox is given its row position as its view id.
            holder.checkBox.setId(position);
            // valueAt serves as a row lookup only because the keys run 0..n-1, so checkStates
            // needs an entry for every position the adapter reports.
            holder.checkBox.setChecked(checkStates.valueAt(position));
            // The list's item listener is installed again on every bind; each installed copy runs
            // the same logic, so whichever was set last handles the tap.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // A tap anywhere on the row flips its checkbox and stores the new state;
                    // tapping an unchecked row 2 sets checkStates at 2 to true.
                    ViewHolder holder1 = (ViewHolder) view.getTag();
                    if (!holder1.checkBox.isChecked())
                    {
                        holder1.checkBox.toggle();
                        checkStates.setValueAt(position, true);
                    } else
                    {
                        holder1.checkBox.toggle();
                        checkStates.setValueAt(position, false);
                    }
                    // After each toggle select-all is recomputed and the list redrawn, so ticking
                    // the last unchecked row also ticks select-all.
                    if (isAllCheck())
                    {
                        selectAllCb.setChecked(true);
                        notifyDataSetChanged();
                    } else
                    {
                        selectAllCb.setChecked(false);
                        notifyDataSetChanged();
                    }
                }
            });
            // The divider is hidden under the final row only.
            if (position == memberList.size() - 1)
            {
                holder.line.setVisibility(View.GONE);
            } else
            {
                holder.line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder
        {
            CheckBox checkBox;
            TextView nameTv;
            TextView roleTv;
            TextView mobileTv;
            View line;

            public ViewHolder(View itemView)
            {
                checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
                nameTv = (TextView) itemView.findViewById(R.id.name);
                roleTv = (TextView) itemView.findViewById(R.id.role);
                mobileTv = (TextView) itemView.findViewById(R.id.mobile);
                line = (View) itemView.findViewById(R.id.line);
            }
        }
    };

    /**
     * Returns true only when every flag is true; with no rows loaded the loop never runs and the
     * result is true.
     */
    private boolean isAllCheck()
    {
        for (int i = 0; i < checkStates.size(); i++)
        {
            if (!checkStates.get(i))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Comma-joined ids built by the done button; cleared at the start of each press so repeated
     * taps do not add up.
     */
    private String ids = "";

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v == selectAllCb)
            {
                // By the time onClick runs, the CheckBox has already toggled itself, so isChecked
                // gives the new state, which is then copied into every row.
                if (!selectAllCb.isChecked())
                {
                    for (int i = 0; i < checkStates.size(); i++)
                    {
                        checkStates.setValueAt(i, false);
                    }
                    adapter.notifyDataSetChanged();
                } else
                {
                    for (int i = 0; i < checkStates.size(); i++)
                    {
                        checkStates.setValueAt(i, true);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if (v == doneTv)
            {
                ids = "";
                // Each checked row appends its id and a comma: "choose" uses the user id, other
                // modes the organization user id. Rows 0 and 2 checked with ids a and c give
                // "a,c,", later trimmed to "a,c".
                for (int i = 0; i < memberList.size(); i++)
                {
                    if (checkStates.get(i).equals(true))
                    {
                        if ("choose".equals(type))
                        {
                            ids += memberList.get(i).getUserId() + ",";
                        } else
                        {
                            ids += memberList.get(i).getOrganizationUserId() + ",";
                        }

                    }
                }
                // Organization and user ids default to the empty string when the cached user has
                // none, so the requests below receive "" rather than null for them.
                final Intent intent = getIntent();
                String organizationId = "";
                String userId = "";
                if (UserCache.getUser().getOrganizationId() != null)
                {
                    organizationId = UserCache.getUser().getOrganizationId();
                }
                if (UserCache.getUser().getUserId() != null)
                {
                    userId = UserCache.getUser().getUserId();
                }
                // choose: at least one person must be checked; otherwise a toast asking for at
                // least one member is shown and nothing is sent.
                if ("choose".equals(type))
                {
                    if (ids == "")
                    {
                        PrintUtil.toastMakeText("至少选一名成员");
                        return;
                    }
                    // Drops the trailing comma.
                    ids = ids.substring(0, ids.length() - 1);
                    waitDialog.show();
                    ProjectBo.setProjectNotifyMember(ids, getIntent().getStringExtra("projectScheduleId"), organizationId, userId, new NewResultCallBack()
                    {
                        @Override
                        public void onResultSuccess(int requestCode, Result result)
                        {
                            if (result.isSuccess())
                            {
                                PrintUtil.toastMakeText("修改成功");
                                // The screen closes only after a successful save; on failure it
                                // stays open so the user can try again.
                                AdjustMemberActivity.this.finish();
                            } else
                            {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });
                } else if (type.equals("normal"))
                {
                    if (ids == "")
                    {
                        PrintUtil.toastMakeText("至少选一名成员");
                        return;
                    }
                    ids = ids.substring(0, ids.length() - 1);
                    waitDialog.show();
                    ProjectBo.addProjectMember(userId, intent.getStringExtra("projectId"), ids, organizationId, new NewResultCallBack()
                    {
                        @Override
                        public void onResultSuccess(int requestCode, Result result)
                        {
                            if (result.isSuccess())
                            {
                                PrintUtil.toastMakeText("修改成功");
                                AdjustMemberActivity.this.finish();
                            } else
                            {
                                result.printErrorMsg();
                            }
                            waitDialog.dismiss();
                        }
                    });
                } else {
                    if (ids == "") {
                        ids = "";
                    } else {
                        ids = ids.substring(0, ids.length() - 1);
                    }

                    List<String> listIds = new ArrayList<String>();
                    List<String> names = new ArrayList<String>();
                    // Walks checkStates by index, relying on its keys matching memberList
                    // positions so each role id and name come from the same row.
                    for (int i = 0; i < checkStates.size(); i++) {
                        if (checkStates.valueAt(i)) {
                            listIds.add(memberList.get(i).getOrganizationRoleId());
                            names.add(memberList.get(i).getRoleName());
                        }
                    }

                    Intent result = new Intent();
                    // Both lists are filled in the same row order, so the nth id pairs with the
                    // nth name.
                    result.putExtra("ids", ArrayUtil.listToString(listIds));
                    result.putExtra("names", ArrayUtil.listToString(names));
                    AdjustMemberActivity.this.setResult(RESULT_OK, result);
                    finish();

                }

            }
        }
    };
}
