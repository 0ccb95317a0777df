/*
 * Shows a project's message board as a swipeable list of Board entries and lets the user add,
 * reply to and delete messages. The "type" extra picks one of two boards: "staff" uses the
 * ProjectBo gain/del calls, and any other value uses the yz variants. Every onResume calls
 * initData, which rebuilds the adapter and reloads boardList from the server. The one exception is
 * when the image viewer was opened: isRefresh is then false, and the next resume is skipped.
 * Deletes go through a swipe menu and a confirm dialog. Add and reply both open
 * LeaveMessageActivity with the project id and type, and reloading on return shows the new
 * message.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.dialog.ConfirmDialog;
import com.garvorix.zhuangneizhu.entity.Board;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;
import com.garvorix.zhuangneizhu.view.EmptyView;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;
import com.garvorix.zhuangneizhu.view.ImgGridLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BoardFragment extends BaseActivity {
    @FindViewById(id = R.id.listview)
    private SwipeMenuRecyclerView recyclerView;
    @FindViewById(id = R.id.add)
    private TextView addTv;
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.tip)
    private TextView tipTv;
    private Adapter mAdapter;
    private List<Board> boardList = new ArrayList<>();
    private String projectId;
    private WaitDialog waitDialog;
    private ConfirmDialog confirmDialog;
    private TipPopupWindow tipPopupWindow;
    private EmptyView emptyView;
    private String type;
    /**
     * Cleared just before the image viewer starts, so the following onResume returns early and
     * keeps the current list; initData sets it back to true at that point, so only one resume is
     * skipped.
     */
    private boolean isRefresh=true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_board);
        // Callers must pass the "type" extra, because it is dereferenced here and in every load,
        // delete and reply path.
        type = getIntent().getStringExtra("type");
        tipPopupWindow=new TipPopupWindow(mActivity);
        if (type.equals("staff")){
            titleTv.setText("内部沟通备忘录");
            tipPopupWindow.setText("1、项目成员记录本工地需要相互配合或待处理的工作，不会像在微信中会找不到、忘记。\n" +
                    "2、建议至少每10天自己复查一次。\n" +
                    "3、内部沟通备忘录的信息不会对业主公开。");
        }else{
            titleTv.setText("业主沟通备忘录");
            tipPopupWindow.setText("1、业主对施工过程有任何问题，可以在此留言咨询。施工执行团队的所有成员都可以参与回复交流。\n" +
                    " 2、及时解答业主疑问，及时反馈施工问题，帮助改善服务质量，提升业主服务体验。");
        }
        emptyView=new EmptyView(mActivity);
        addTv.setOnClickListener(clickListener);
        waitDialog = new WaitDialog(mActivity);
        confirmDialog=new ConfirmDialog(mActivity);
        tipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tip text acts as a toggle: the first tap shows the popup near the top of the
                // screen, and the next tap hides it.
                if (!tipPopupWindow.isShowing()){
                    tipPopupWindow.showAtLocation(tipTv, Gravity.TOP | Gravity.CENTER_HORIZONTAL,0, Window.toPx(70));
                }else {
                    tipPopupWindow.dismiss();
                }
            }
        });

    }


    /**
     * Runs on every reload from initData, so each load gets a fresh Adapter. The adapter reads the
     * boardList field directly, so it always sees the list that the latest load response assigned.
     */
    private void initRecycler() {
        mAdapter = new Adapter();
        // recyclerview-swipe takes the menu creator and listener only while no adapter is set
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // 设置菜单创建器。
        recyclerView.setSwipeMenuCreator(swipeCreator);
        // 设置菜单Item点击监听。
        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The position is captured when the menu item is tapped and used later, when the
                // dialog's confirm button is pressed.
                final int position = menuBridge.getAdapterPosition();

                confirmDialog.setTitle("确定删除该留言？");
                confirmDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteBoard(position);
                    }
                });
                confirmDialog.show();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * The row is removed locally only after the server reports success; on failure the list is
     * left as it was. The wait dialog is dismissed in both cases. For example, deleting position 1
     * of 3 rows leaves 2 rows, and the former row 2 moves to position 1.
     */
    private void deleteBoard(final int position){
        waitDialog.show();
        Board board=boardList.get(position);
        if (type.equals("staff")){
            ProjectBo.delProjectBoard(board.getId(), projectId, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int requestCode, Result result) {


                   if (result.isSuccess()){
                       PrintUtil.toastMakeText("删除成功");
                       boardList.remove(position);
                       // A full rebind also rewrites the position tags on nameTv, which the reply
                       // listeners read, so they keep pointing at the right rows after the shift.
                       mAdapter.notifyDataSetChanged();
                   }else {
                   result.printErrorMsg();
                   }
                    waitDialog.dismiss();
                }
            });
        }else{
            ProjectBo.yzDelProjectBoard(board.getId(), projectId, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int requestCode, Result result) {
                    if (result.isSuccess()){
                        PrintUtil.toastMakeText("删除成功");
                        boardList.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }else {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        }
    }



    // 创建菜单：
    private SwipeMenuCreator swipeCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // 添加右侧的, 如果不添加, 则右侧不会出现菜单。
            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity)
                        .setBackground(R.color.color_red)
                        .setWidth(250) // 宽度。
                        .setHeight(-1) // 高度，这里使用和item一样高。
                        .setTextColor(Color.parseColor("#ffffff"))
                        .setText("删除")
                        .setTextSize(14);
                rightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧侧菜单。
            }
        }
    };

    class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(mInflater.inflate(R.layout.item_board, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
           Board board= boardList.get(position);
            // The holder's reply listener is created once per holder, so it reads the row index
            // from this tag at click time instead of capturing it.
            holder.nameTv.setTag(position);
            holder.nameTv.setText(board.getUserName());
            // An empty replyName marks a top-level message. Any other value is shown as a reply,
            // with the replied-to name prefixed.
            if (!"".equals(board.getReplyName())){
                holder.contentTv.setText("回复"+board.getReplyName()+": "+board.getContent());
            }else {
                holder.contentTv.setText(board.getContent());
            }
            // The time view doubles as the reply button, which is why the reply label is appended
            // beneath the time.
            holder.timeTv.setText(board.getCreateTime()+"\n回复");
            holder.gridLayout.removeAllViews();
            // Photo holds comma-separated file names, and each is shown under the fixed base URL.
            // An empty photo string still splits into one empty name, so one image view is added
            // here and then hidden below.
            String photo = boardList.get(position).getPhoto();
            if (photo == null) {
                photo = "";
            }
            final String[] imgArr = photo.split(",");
            for (int i = 0; i < imgArr.length; i++) {
                holder.gridLayout.addImgView("http://storage.example/" + imgArr[i], i);
            }
            holder.gridLayout.setOpenListenerListener(new ImgGridLayout.OpenListenerListener() {
                @Override
                public void onClick(View view, int index, boolean isFile) {
                    // Keeps the list from reloading when the user returns from the image viewer.
                    isRefresh=false;
                    Intent intent = new Intent(mActivity, ImagePageActivity.class);
                    intent.putExtra("type", "net");
                    intent.putExtra("INDEX", index);
                    // The viewer gets the raw comma string, not the prefixed URLs, together with
                    // the tapped index.
                    intent.putExtra("PICLIST", boardList.get(position).getPhoto());
                    startActivity(intent);
                }
            });
            if (photo.equals("")){
                holder.gridLayout.setVisibility(View.GONE);
            }else {
                holder.gridLayout.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return boardList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv,contentTv,timeTv;
            ImgGridLayout gridLayout;
            View line;
            public MyViewHolder(final View itemView) {
                super(itemView);
                nameTv= (TextView) itemView.findViewById(R.id.name);
                contentTv= (TextView) itemView.findViewById(R.id.content);
                timeTv= (TextView) itemView.findViewById(R.id.time);
                gridLayout= (ImgGridLayout) itemView.findViewById(R.id.gridLayout);
                line=  itemView.findViewById(R.id.line);
                timeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the row index that onBindViewHolder last stored on this holder.
                        int position = (Integer) nameTv.getTag();
                        Intent intent = new Intent(mActivity, LeaveMessageActivity.class);
                        intent.putExtra("type", "reply");
                        // "tag" tells LeaveMessageActivity which board to post to. replyId is the
                        // author's userId, so the reply is addressed to them.
                        intent.putExtra("tag",type);
                        intent.putExtra("name", boardList.get(position).getUserName());
                        intent.putExtra("content", boardList.get(position).getContent());
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("boardId", boardList.get(position).getId());
                        intent.putExtra("replyId",boardList.get(position).getUserId());
                        startActivity(intent);
                    }
                });
            }


        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only addTv uses this listener. It opens the editor in add mode for the current
            // project.
            if (v == addTv) {
                Intent intent = new Intent(mActivity, LeaveMessageActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", "add");
                intent.putExtra("tag",type);
                startActivity(intent);
            }
        }
    };

    /**
     * The guard must run first, so that returning from the image viewer neither shows the dialog
     * nor replaces the adapter. projectId is set here, and the delete, add and reply paths read it
     * later.
     */
    private void initData() {
        if (!isRefresh){
            isRefresh=true;
            return;
        }
        waitDialog.show();
        initRecycler();
        projectId = getIntent().getStringExtra("projectId");
        if (type.equals("staff")){
        ProjectBo.gainProjectBoard(projectId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int requestCode, Result result) {
                if (result.isSuccess()) {
                    // A success replaces the list object instead of filling it. This works because
                    // the adapter reads the field on each call.
                    boardList = result.getListObj(Board.class);
                    mAdapter.notifyDataSetChanged();
                }else if ("11000".equals(result.getCode())){
                    boardList.clear();
                    mAdapter.notifyDataSetChanged();
                }else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
        }else{
            ProjectBo.yzGainProjectBoard(projectId, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int requestCode, Result result) {
                    if (result.isSuccess()) {
                        boardList = result.getListObj(Board.class);
                        mAdapter.notifyDataSetChanged();
                    }else if ("11000".equals(result.getCode())){
                        boardList.clear();
                        mAdapter.notifyDataSetChanged();
                    }else {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        }
    }

    /**
     * Reloading on every resume is how messages posted in LeaveMessageActivity show up after
     * returning.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();

    }


}
