/*
 * Shows a paged list of articles in a fragment, filtered by one of six category boxes, a
 * favourites box or the search text. The list reloads on a swipe, on scrolling to the end, and
 * each time the page becomes visible. Every fresh load goes through initData or initCollect, which
 * first fetch the company so rows can show its name, then replace messageList with page 1 and move
 * pageNum to the next page; loadMoreCallBack appends later pages from the source that type
 * selects. The fields type, pageNum, messageList and company are shared by the adapter, the
 * listeners and the async callbacks, and initData drops replies whose type or search text no
 * longer match. Loading starts only after both onActivityCreated and a visible hint have been
 * seen.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.GeekFragment;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.JSONUtil;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.alranex.android.geek.view.listener.LoadMoreListener;
import com.garvorix.zhuangneizhu.BaseApplication;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.ShareDialog;
import com.garvorix.zhuangneizhu.entity.Company;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreateView uses the annotated views right after setContentView, so they must be bound by then;
 * no method here assigns them directly.
 */
public class KnowledgeFragment extends GeekFragment {

    @FindViewById(id = R.id.listview)
    private ListView listView;
    @FindViewById(id = R.id.swipe)
    private SwipeRefreshLayout swipeRefreshLayout;
    @FindViewById(id = R.id.c1)
    private CheckBox checkBox1;
    @FindViewById(id = R.id.c2)
    private CheckBox checkBox2;
    @FindViewById(id = R.id.c3)
    private CheckBox checkBox3;
    @FindViewById(id = R.id.c4)
    private CheckBox checkBox4;
    @FindViewById(id = R.id.c5)
    private CheckBox checkBox5;
    @FindViewById(id = R.id.c6)
    private CheckBox checkBox6;
    @FindViewById(id = R.id.collect)
    private CheckBox collectTv;
    @FindViewById(id = R.id.input)
    private EditText inputEt;

    /**
     * Rows shown by the adapter. Fresh loads replace the whole list with the server's list, or a
     * new empty one when there is none, and load more appends to it. The adapter reads this field
     * on every call, so replacing it and calling notifyDataSetChanged is enough.
     */
    private List<Project.Item> messageList = new ArrayList<>();
    /**
     * Next page to request. Each fresh load sets it to 1 and raises it to 2 when page 1 has rows;
     * each non-empty load-more page raises it again, so after two full pages it is 3. An empty
     * page leaves it unchanged, so the next scroll asks for the same page again.
     */
    private int pageNum = 0;
    private WaitDialog waitDialog;
    /**
     * Current filter: empty for none, "1" to "6" for the six category boxes and "7" for
     * favourites. It is sent as is to gainBrandArticle, picks the favourites request in loadMore
     * and the swipe refresh, and is compared by initData to drop stale replies.
     */
    private String type = "";
    /**
     * Placeholder built when a load returns code "10030"; the old one is removed from the list's
     * parent before a new one is added, so at most one is attached.
     */
    private EmptyView emptyView;
    /**
     * Fetched at the start of every fresh load; its organisation name prefixes each row title and
     * the share title, and is sent to the article page.
     */
    private Company company;

    /**
     * Binds messageList to rows built from R.layout.item_knowledge.
     */
    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the article; code that needs the article reads messageList
            // directly, as the item click listener does.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            // A row is inflated only when the list offers no recycled view; its children are kept
            // in a ViewHolder stored as the view's tag, so later binds skip the lookups.
            ViewHolder holder = null;
            if(v == null) {
                v = mInflater.inflate(R.layout.item_knowledge, null);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // The listeners below are set again on every bind, so a recycled row acts on the
            // article it now shows and not on the one it showed before.
            final Project.Item item = messageList.get(i);
            // Dereferences company, so company must already be set when rows are drawn.
            holder.nameTv.setText(company.getOrganizationName() + ":" + item.getContent());
            holder.addressTv.setText(item.getOperName());
            holder.dateTv.setText("发布时间 " + item.getCreateTime() + " ");
             // The photo is shown only for a non-null, non-empty URL; otherwise the image view is
             // set to GONE and takes no space.
             if (item.getPhoto()!=null&&!item
				.getPhoto().equals("")) {
                holder.photo.setVisibility(View.VISIBLE);
                GeekBitmap.display(mActivity, holder.photo, item.getPhoto());
            } else {
                holder.photo.setVisibility(View.GONE);
            }

            // Rows with an empty message id hide the divider and the detail link, and the item
            // click listener ignores them too.
            if (item.getMessageId().equals(""))
            {
                holder.line.setVisibility(View.GONE);
                holder.detail.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
                holder.detail.setVisibility(View.VISIBLE);
            }
            // The flag is compared with the string "true". setChecked only restores the box and
            // does not fire its click listener, so binding sends no request.
            if (item.getCollect().equals("true")){
                holder.collectCb.setChecked(true);
            } else {
                holder.collectCb.setChecked(false);
            }
            // The server toggles the favourite: a success flips the item's flag to match the box,
            // and a failure redraws the rows, which puts the box back from the unchanged flag.
            holder.collectCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProjectBo.collectArticle(item.getMessageId(), new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int requestId, Result result) {
                            if (!result.isSuccess()) {
                                result.printErrorMsg();
                                notifyDataSetChanged();
                                return;
                            }
                            item.setCollect(String.valueOf(!item.getCollect().equals("true")));
                        }
                    });
                }
            });
            // The shared link carries the article id, the current user's organisation and user ids
            // and the app's version name, so UserCache.getUser() must return a user when the
            // button is pressed.
            holder.shareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareDialog dialog = new ShareDialog(mActivity,true);
                    dialog.setTipText("VIP装企转发文章，将会自动转化成您公司的文章，引导业主在线预约。");
                    dialog.setUrl(true,"yes",
                            company.getOrganizationName()+"："+ item.getContent(),
                            item.getPhoto(),
                            "http://web.articles.example/ArticleContent.html?aid="+item.getMessageId()+"&orgid="+ UserCache.getUser().getOrganizationId()+"&uid="+UserCache.getUser().getUserId()
                            +"&ver="+ BaseApplication.getPackageInfo().versionName);
                    dialog.show();
                }
            });

            // The detail link, the title and the photo all open YiH5Activity with the same extras:
            // the fixed type "yi", the article id, title and photo, and the company name.
            holder.detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                            Intent intent = new Intent(mActivity, YiH5Activity.class);
                            intent.putExtra("type", "yi");
                            intent.putExtra("id", item.getMessageId());
                            intent.putExtra("title", item.getContent());
                            intent.putExtra("photo",item.getPhoto());
                            intent.putExtra("company", company.getOrganizationName());
                            startActivity(intent);
                    }
            });

            holder.nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mActivity, YiH5Activity.class);
                    intent.putExtra("type", "yi");
                    intent.putExtra("id", item.getMessageId());
                    intent.putExtra("title", item.getContent());
                    intent.putExtra("photo",item.getPhoto());
                    intent.putExtra("company", company.getOrganizationName());
                    startActivity(intent);
                }
            });

            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        Intent intent = new Intent(mActivity, YiH5Activity.class);
                        intent.putExtra("type", "yi");
                        intent.putExtra("id", item.getMessageId());
                        intent.putExtra("title", item.getContent());
                        intent.putExtra("photo",item.getPhoto());
                        intent.putExtra("company", company.getOrganizationName());
                        startActivity(intent);
                }
            });

            return v;
        }

        // Holds a row's child views, looked up once when the row is inflated.
        class ViewHolder {
            public ViewHolder(View view) {
                nameTv = (TextView) view.findViewById(R.id.name);
                addressTv = (TextView) view.findViewById(R.id.address);
                dateTv = (TextView) view.findViewById(R.id.date);
                photo = (ImageView) view.findViewById(R.id.photo);
                line = view.findViewById(R.id.line);
                detail = (TextView) view.findViewById(R.id.detail);
                collectCb = (CheckBox) view.findViewById(R.id.collect);
                shareTv = (TextView) view.findViewById(R.id.share);
            }

            TextView nameTv;
            TextView addressTv;
            TextView dateTv;
            ImageView photo;
            TextView detail;
            View line;
            CheckBox collectCb;
            TextView shareTv;
        }
    };

    /**
     * Fetches and appends the next page when the list is scrolled to its end.
     */
    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
        @Override
        public void onScroll(int i) {

        }

        @Override
        public void loadMore(final View footerView) {
            // The search text is read at request time, so later pages follow what is in the box
            // now, not the text used for page 1.
            String inputStr = inputEt.getText().toString();
            // Favourites take no category or search text. Any other type, including the empty one,
            // goes to the article search.
            if (type.equals("7")){
                ProjectBo.gainCollectArticle(pageNum, 10, new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int requestId, Result result) {
                        if (result.isSuccess()) {
                            Project obj = result.getObj(Project.class);
                            List<Project.Item> items = obj != null ? obj.getItems() : null;
                            // A missing or empty page adds nothing and leaves pageNum as it was.
                            if(items != null && items.size() > 0) {
                                messageList.addAll(items);
                                pageNum++;
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The footer is hidden whatever the outcome, including a failed request.
                        if(footerView != null) {
                            footerView.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                ProjectBo.gainBrandArticle(pageNum, 10, type, inputStr, new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int requestId, Result result) {
                        if (result.isSuccess()) {
                            Project obj = result.getObj(Project.class);
                            List<Project.Item> items = obj != null ? obj.getItems() : null;
                            if(items != null && items.size() > 0) {
                                messageList.addAll(items);
                                pageNum++;
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if(footerView != null) {
                            footerView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    };


    /**
     * Set by setUserVisibleHint; lazyLoad needs it to be true.
     */
    protected boolean isVisible;
    /**
     * 标志位，标志已经初始化完成。
     */
    private boolean isPrepared;

    /**
     * This hint can arrive before onActivityCreated. In that case lazyLoad returns early, and the
     * load runs when onActivityCreated calls lazyLoad. Every later change to visible reloads page
     * 1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the views as ready. The load starts here only if the visible hint has already
        // arrived.
        isPrepared = true;
        lazyLoad();

    }

    /**
     * Runs initData only once both flags are set. Both callbacks call it because either one may
     * come last.
     */
    protected void lazyLoad(){
        if (!isPrepared || !isVisible){
            return;
        }
        PrintUtil.log("TAG", getClass().getName() + "->initData()");
        //填充各控件的数据
        initData();
    }

    /**
     * Empty hook called when the page is hidden; subclasses can override it.
     */
    protected void onInvisible(){
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = setContentView(inflater, R.layout.fragment_knowledge, container, false);
        // The load-more listener is installed as the list's scroll listener and hands
        // loadMoreCallBack a footer view, which loadMore hides when its request ends.
        LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
        listView.setOnScrollListener(loadMoreListener);
        listView.setAdapter(adapter);
        // Opens the article page with only the type, id and company name; rows with an empty
        // message id do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!messageList.get(i).getMessageId().equals(""))
                {
                    Intent intent = new Intent(mActivity, YiH5Activity.class);
                    intent.putExtra("type", "yi");
                    intent.putExtra("id", messageList.get(i).getMessageId());
                    intent.putExtra("company", company.getOrganizationName());
                    startActivity(intent);
                }
            }
        });
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Reloads page 1 from the source that matches the current type. The spinner is turned off
        // in the reply callbacks.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (type.equals("7")){
                    initCollect();
                }else {
                    initData();
                }
            }
        });

        // Created here because initData and initCollect show it, and lazyLoad only calls them
        // after onActivityCreated.
        waitDialog = new WaitDialog(mActivity);
        // The six category boxes act like radio buttons that can all be off. Checking one clears
        // the others and the favourites box, and any of those that was on fires its own listener
        // and starts an unfiltered load. Only then is type set and a new load started. For
        // example, with box 2 on, checking box 1 gives a load with type "" and then one with "1";
        // the first reply is dropped because type is now "1". Unchecking a box returns to the
        // unfiltered list.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    checkBox2.setChecked(false);
                    checkBox3.setChecked(false);
                    checkBox4.setChecked(false);
                    checkBox5.setChecked(false);
                    checkBox6.setChecked(false);
                    collectTv.setChecked(false);
                    type = "1";
                    // Each category starts with an empty search box; if the text actually changes,
                    // the watcher below also starts a load.
                    inputEt.setText("");
                    initData();
                 } else {
                    type = "";
                    inputEt.setText("");
                    initData();
                }
            }
        });

        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox1.setChecked(false);
                    checkBox3.setChecked(false);
                    checkBox4.setChecked(false);
                    checkBox5.setChecked(false);
                    checkBox6.setChecked(false);
                    collectTv.setChecked(false);
                    type = "2";
                    inputEt.setText("");
                    initData();
                } else {
                    type = "";
                    inputEt.setText("");
                    initData();
                }
            }
        });

        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(false);
                    checkBox4.setChecked(false);
                    checkBox5.setChecked(false);
                    checkBox6.setChecked(false);
                    collectTv.setChecked(false);
                    type = "3";
                    inputEt.setText("");
                    initData();
                } else {
                    type = "";
                    inputEt.setText("");
                    initData();
                }
            }
        });

        checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(false);
                    checkBox3.setChecked(false);
                    checkBox5.setChecked(false);
                    checkBox6.setChecked(false);
                    collectTv.setChecked(false);
                    type = "4";
                    inputEt.setText("");
                    initData();
                } else {
                    type = "";
                    inputEt.setText("");
                    initData();
                }
            }
        });

        checkBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(false);
                    checkBox3.setChecked(false);
                    checkBox4.setChecked(false);
                    checkBox6.setChecked(false);
                    collectTv.setChecked(false);
                    type = "5";
                    inputEt.setText("");
                    initData();
                } else {
                    type = "";
                    inputEt.setText("");
                    initData();
                }
            }
        });

        checkBox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(false);
                    checkBox3.setChecked(false);
                    checkBox4.setChecked(false);
                    checkBox5.setChecked(false);
                    collectTv.setChecked(false);
                    type = "6";
                    inputEt.setText("");
                    initData();
                } else {
                    type = "";
                    inputEt.setText("");
                    initData();
                }
            }
        });

        // Unlike the category boxes, checking this one leaves the search text as it is, since the
        // favourites requests never send it. Unchecking returns to the unfiltered list with the
        // box cleared.
        collectTv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    checkBox6.setChecked(false);
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(false);
                    checkBox3.setChecked(false);
                    checkBox4.setChecked(false);
                    checkBox5.setChecked(false);
                    // initCollect only starts requests; the callbacks run later, after type is
                    // already "7", so loadMore uses the favourites call. Clearing the other boxes
                    // above may still start unfiltered loads first, and their replies are dropped.
                    initCollect();
                    type = "7";
                } else {
                    type = "";
                    inputEt.setText("");
                    initData();
                }
            }
        });

        // Each edit to the search text starts a new page-1 load with the current type. Replies to
        // earlier edits are dropped because the text they were sent with no longer matches the
        // box.
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                initData();
            }
        });
        return v;
    }

    /**
     * Loads page 1 in two steps: first the company, then the articles for the current type and
     * search text, which replace messageList.
     */
    public void initData() {
        // A reply is dropped when the type has changed since this load started, for example to
        // the favourites.
        final String requestType = type;
        // Removes the content of any placeholder left by an earlier empty result before the new
        // load.
        if (emptyView != null) {
            emptyView.removeAllViews();
        }

        waitDialog.show();
        SetBo.gainCompanyName(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int requestId, Result result) {
                if (result.isSuccess()) {
                    // Assigned before the articles arrive, so rows built from the new page already
                    // have the company.
                    company = JSONUtil.getObj(result.getData(), Company.class);
                    // Captured when the article request starts and compared with the box when the
                    // reply comes back.
                    final String input = inputEt.getText().toString();
                    pageNum = 1;
                    waitDialog.show();
                    // Sends type as it is when the company reply arrives. requestType still holds
                    // the value from when initData was called, so a change in between makes the
                    // check below drop the reply.
                    ProjectBo.gainBrandArticle(pageNum, 10, type, input, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int requestId, Result result) {
                            // A mismatch in text or type means the settings changed after this
                            // request. This reply only closes the dialog and leaves the list and
                            // pageNum alone.
                            if (!input.equals(inputEt.getText().toString()) || !requestType.equals(type)) {
                                waitDialog.dismiss();
                                return;
                            }
                            if (result.isSuccess()) {
                                Project obj = result.getObj(Project.class);
                                // A missing body or item list becomes an empty list, so getCount
                                // never sees null.
                                messageList = obj != null ? obj.getItems() : null;
                                if (messageList == null) messageList = new ArrayList<>();
                                adapter.notifyDataSetChanged();
                                // pageNum moves to 2 only when page 1 has rows, so load more asks
                                // for page 2 next.
                                if (messageList != null && messageList.size() > 0) {
                                    pageNum++;
                                }
                            } else {
                                // For code "10030" a new placeholder replaces the old one as the
                                // list's empty view and the rows are cleared. Any other failure is
                                // only reported, and the old rows stay.
                                if ("10030".equals(result.getCode())) {
                                    if (emptyView != null) ((ViewGroup) listView.getParent()).removeView(emptyView);
                                    emptyView = new EmptyView(mActivity);
                                    ((ViewGroup) listView.getParent()).addView(emptyView);
                                    listView.setEmptyView(emptyView);
                                    messageList.clear();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    result.printErrorMsg();
                                }
                            }
                            waitDialog.dismiss();
                            // Stops the pull-to-refresh spinner when this load came from a swipe.
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Uses the same two-step load as initData but for favourites. It sends no type or text and has
     * no check for stale replies, so its reply is applied whatever the filters are by then.
     */
    public void initCollect(){
        if (emptyView != null) {
            emptyView.removeAllViews();
        }

        waitDialog.show();
        SetBo.gainCompanyName(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int requestId, Result result) {
                if (result.isSuccess()) {
                    company = JSONUtil.getObj(result.getData(), Company.class);
                    pageNum = 1;
                    waitDialog.show();
                    ProjectBo.gainCollectArticle(pageNum, 10, new NewResultCallBack() {
                        @Override
                        public void onResultSuccess(int requestId, Result result) {
                            if (result.isSuccess()) {
                                Project obj = result.getObj(Project.class);
                                // With a null body, messageList and pageNum stay as they were.
                                if (obj!=null){
                                    messageList = obj.getItems();
                                    if (messageList == null) messageList = new ArrayList<>();
                                    adapter.notifyDataSetChanged();
                                    if (messageList != null && messageList.size() > 0) {
                                        pageNum++;
                                    }
                                }
                            } else {
                                // Code "10030" and other failures are handled as in initData.
                                if ("10030".equals(result.getCode())) {
                                    if (emptyView != null) ((ViewGroup) listView.getParent()).removeView(emptyView);
                                    emptyView = new EmptyView(mActivity);
                                    ((ViewGroup) listView.getParent()).addView(emptyView);
                                    listView.setEmptyView(emptyView);
                                    messageList.clear();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    result.printErrorMsg();
                                }
                            }
                            waitDialog.dismiss();
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
                } else {
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }
}
