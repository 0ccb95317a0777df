/*
 * Loads one project's fund details from the server and shows them as a read-only summary: a
 * total-amount line, a received-versus-due line, a list of contract rows and a list of fund rows.
 * onResume calls initData, which reads the "projectId" argument, shows a wait dialog and asks
 * ProjectBo for the details. The callback stores the parsed Project in a field and then builds the
 * contract list before the fund list from it. Each row expands on tap to show its amount panel and
 * up to nine photos loaded from a fixed base address, and tapping a photo opens ImagePageActivity
 * at that position. The isRefresh flag lets the return from that viewer skip one reload.
 */
package com.garvorix.zhuangneizhu.control.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alranex.android.geek.GeekFragment;
import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.entity.Project;
import com.garvorix.zhuangneizhu.view.ImagePageActivity;

import java.util.List;

public class MasterStateFragment extends GeekFragment {

	/**
	 * Container for the fund rows; initStateLayout clears and refills it on every successful load.
	 */
	@FindViewById(id = R.id.state_layout)
	private LinearLayout stateLayout;
	/**
	 * Container for the contract rows, cleared and refilled by initFormLayout in the same way.
	 */
	@FindViewById(id = R.id.form_layout)
	private LinearLayout formLayout;
	/**
	 * Shows the project's total contract amount followed by a currency unit.
	 */
	@FindViewById(id = R.id.total)
	private TextView totalTv;
	/**
	 * Shows total received over total due, with the leading label and the received figure tinted
	 * in the primary color.
	 */
	@FindViewById(id = R.id.already_need)
	private TextView anTv;
	/**
	 * Hidden once at least one contract row exists; when the contract list is null or empty its
	 * visibility is left as it was.
	 */
	@FindViewById(id = R.id.white)
	private View white;

	/**
	 * Built in onCreateView and shown for the span of each detail request; the callback dismisses
	 * it whether or not the result succeeded.
	 */
	private WaitDialog waitDialog;

	/**
	 * Last parsed project; both list builders read their data from here rather than taking it as a
	 * parameter, so it must be assigned before they run.
	 */
	private Project project;
	
	/**
	 * True means the next onResume reloads the data. Every photo click sets it to false just
	 * before opening the viewer, so coming back from the viewer keeps the current screen; initData
	 * then sets it back to true, so only that single resume is skipped.
	 */
	private boolean isRefresh = true;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = setContentView(inflater, R.layout.fragment_master_state, container, false);
		// The dialog is made here because onResume, which shows it, follows view creation in the
		// fragment lifecycle.
		this.waitDialog = new WaitDialog(mActivity);
		return view;
	}

	/**
	 * Fetches the project's fund details and fills every view from them. It needs the "projectId"
	 * string in the fragment arguments, which are read even on a skipped resume.
	 */
	private void initData() {
		Bundle bundle = this.getArguments();
		// A skipped resume resets the flag and returns without a request, so the dialog is not
		// shown and the views keep the data from the last load.
		if (!isRefresh) {
			isRefresh = true;
			return;
		}
		// Shown before the request and dismissed at the end of the callback, in both the success
		// and the failure branch.
		waitDialog.show();
		// The call is asynchronous; all view updates happen inside the callback, after the project
		// field has been assigned.
		ProjectBo.gainProjectFundDetail(bundle.getString("projectId"), new NewResultCallBack() {
			@Override
			public void onResultSuccess(int code, Result result) {
				if (result.isSuccess()) {
					project = result.getObj(Project.class);
					totalTv.setText("总金额: " + project.getTotalContractMoney() + "元");
					// The label before the numbers is nine characters long, counting its slash,
					// colon and trailing space, so the received amount always starts at index
					// nine.
					SpannableStringBuilder builder = new SpannableStringBuilder("总已收/总应收: " + project.getTotalReceivablesMoney() + "/" + project.getTotalFundMoney());
					// Tints the first three characters, the part of the label before its own
					// slash.
					builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// lastIndexOf finds the slash between the two numbers rather than the one
					// inside the label. For received 300 and due 1000 the text ends "300/1000";
					// the last slash sits at index 12, so the span 9 to 12 colors exactly "300".
					builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 9, builder.toString().lastIndexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					anTv.setText(builder);
					// Contracts are built before funds; each builder clears its own container
					// first, so repeated loads do not stack rows.
					initFormLayout();
					initStateLayout();
				} else {
					// On a failed result only the error message is printed; the views keep
					// whatever they showed before.
					result.printErrorMsg();
				}
				waitDialog.dismiss();
			}
		});
	}

	@Override
	public void onResume() {
		// Every resume, including the first after view creation, goes through initData, which
		// decides from isRefresh whether to reload.
		super.onResume();
		initData();
	}

	/**
	 * 初始化当前状态
	 */
	private void initStateLayout() {
		// Builds one expandable row per fund, separated by line views; a null or empty list leaves
		// the container empty.
		List<Project.Fund> list = project.getFunds();
		// Clearing first means a reload replaces the rows instead of appending a second copy.
		stateLayout.removeAllViews();
		if (list != null && list.size() > 0) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				final Project.Fund fund = list.get(i);
				// Each pass inflates its own item and separator views, and the listeners below
				// capture this row's views and fund as finals, so rows never share state.
				View itemView = mInflater.inflate(R.layout.item_master_state, null);
				View lineView = mInflater.inflate(R.layout.line, null);
				TextView nameTv = (TextView) itemView.findViewById(R.id.name);
				TextView nameHideTv = (TextView) itemView.findViewById(R.id.name_hide);
				TextView moneyTv = (TextView) itemView.findViewById(R.id.money);
				TextView moneyHideTv = (TextView) itemView.findViewById(R.id.money_hide);
				final ImageView selectorIv = (ImageView) itemView.findViewById(R.id.selector);
				TextView uploadPhotoTv = (TextView) itemView.findViewById(R.id.upload_photo);
				TextView editTv = (TextView) itemView.findViewById(R.id.edit);
				// The edit action, and below it the click area, are hidden in this read-only view.
				editTv.setVisibility(View.GONE);

				final ImageView img1 = (ImageView) itemView.findViewById(R.id.imageView1);
				final ImageView img2 = (ImageView) itemView.findViewById(R.id.imageView2);
				final ImageView img3 = (ImageView) itemView.findViewById(R.id.imageView3);
				final ImageView img4 = (ImageView) itemView.findViewById(R.id.imageView4);
				final ImageView img5 = (ImageView) itemView.findViewById(R.id.imageView5);
				final ImageView img6 = (ImageView) itemView.findViewById(R.id.imageView6);
				final ImageView img7 = (ImageView) itemView.findViewById(R.id.imageView7);
				final ImageView img8 = (ImageView) itemView.findViewById(R.id.imageView8);
				final ImageView img9 = (ImageView) itemView.findViewById(R.id.imageView9);
				final LinearLayout picLayout1 = (LinearLayout) itemView.findViewById(R.id.pic_layout1);
				final LinearLayout picLayout2 = (LinearLayout) itemView.findViewById(R.id.pic_layout2);
				final LinearLayout picLayout3 = (LinearLayout) itemView.findViewById(R.id.pic_layout3);
				LinearLayout showLayout = (LinearLayout) itemView.findViewById(R.id.show_layout);
				LinearLayout clickLayout = (LinearLayout) itemView.findViewById(R.id.click_layout);
				clickLayout.setVisibility(View.GONE);
				final LinearLayout photoLayout = (LinearLayout) itemView.findViewById(R.id.photo_layout);
				final LinearLayout moneyLayout = (LinearLayout) itemView.findViewById(R.id.money_layout);

				nameTv.setText(fund.getProjectFundName());
				nameHideTv.setText(fund.getProjectFundName());
				// Colors the received part. For received 300 and due 1000 the text is the
				// two-character received label, "300", a slash, the due label and "1000"; indexOf
				// finds the first slash at index 5, so the span 0 to 5 covers the label and "300".
				SpannableStringBuilder builder = new SpannableStringBuilder("已收" + fund.getAleadyMoney() + "/应收" + fund.getNeedMoney());
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
				builder.setSpan(foregroundColorSpan, 0, builder.toString().indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				moneyTv.setText(builder);
				// The hidden twin gets the same text without the color span.
				moneyHideTv.setText("已收" + fund.getAleadyMoney() + "/应收" + fund.getNeedMoney());

				// Only an exactly empty photo string changes the caption; a non-empty one leaves
				// the caption from the layout.
				if ("".equals(fund.getPhoto())) {
					uploadPhotoTv.setText("未上传照片");
					editTv.setText("添加");
				}

				// Each of the nine photo listeners passes its own zero-based position as "INDEX"
				// together with the full comma-separated photo string as "PICLIST"; the viewer
				// receives the raw string, not a split list.
				img1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Cleared before starting the viewer so the resume that follows its return
						// does not rebuild the rows the user has just expanded.
						isRefresh = false;
				        String[] pic = fund.getPhoto().split(",");
				        for (int i = 0; i < pic.length; i++) {
							
						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 0);
						intent.putExtra("PICLIST", fund.getPhoto());
						startActivity(intent);
					}
				});

				// Same as the first photo with index 1; the listeners for img3 to img9 follow with
				// indexes 2 to 8.
				img2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = fund.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {
							
						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 1);
						intent.putExtra("PICLIST", fund.getPhoto());
						startActivity(intent);
					}
				});

				img3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = fund.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {
							
						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 2);
						intent.putExtra("PICLIST", fund.getPhoto());
						startActivity(intent);
					}
				});

				img4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = fund.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {
							
						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 3);
						intent.putExtra("PICLIST", fund.getPhoto());
						startActivity(intent);
					}
				});

				img5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = fund.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {
							
						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 4);
						intent.putExtra("PICLIST", fund.getPhoto());
						startActivity(intent);
					}
				});

				img6.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = fund.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {
							
						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 5);
						intent.putExtra("PICLIST", fund.getPhoto());
						startActivity(intent);
					}
				});

				img7.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = fund.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {
							
						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 6);
						intent.putExtra("PICLIST", fund.getPhoto());
						startActivity(intent);
					}
				});

				img8.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = fund.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {
							
						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 7);
						intent.putExtra("PICLIST", fund.getPhoto());
						startActivity(intent);
					}
				});

				img9.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = fund.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {
							
						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 8);
						intent.putExtra("PICLIST", fund.getPhoto());
						startActivity(intent);
					}
				});

				// Tapping the header toggles the row. The selector's selected state is the only
				// record of whether the row is open, and its icon is swapped to match.
				showLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selectorIv.isSelected()) {
							selectorIv.setSelected(false);
							selectorIv.setImageResource(R.mipmap.ic_in2x);
							moneyLayout.setVisibility(View.GONE);
						} else {
							// Opening shows the amount panel and sets up the photos; nothing is
							// loaded until the row is opened, and every later opening loads them
							// again.
							selectorIv.setSelected(true);
							selectorIv.setImageResource(R.mipmap.ic_drop_down2x_1);
							moneyLayout.setVisibility(View.VISIBLE);
							// With an empty photo string all three picture rows are hidden.
							if ("".equals(fund.getPhoto())) {
								picLayout1.setVisibility(View.GONE);
								picLayout2.setVisibility(View.GONE);
								picLayout3.setVisibility(View.GONE);
							} else {
								// Photos arrive as one comma-separated string of names; their
								// count decides which picture rows and image views change
								// visibility.
								String[] pic = fund.getPhoto().split(",");
								// One to three photos: the second and third picture rows are
								// hidden and img1 up to img3 are made visible by count, so two
								// photos make img1 and img2 visible.
								if (pic.length < 4) {
									picLayout2.setVisibility(View.GONE);
									picLayout3.setVisibility(View.GONE);
									if (pic.length == 1) {
										img1.setVisibility(View.VISIBLE);
									} else if (pic.length == 2) {
                                        img1.setVisibility(View.VISIBLE);
                                        img2.setVisibility(View.VISIBLE);
									} else {
										img1.setVisibility(View.VISIBLE);
                                        img2.setVisibility(View.VISIBLE);
                                        img3.setVisibility(View.VISIBLE);
									}
								} else if (4 <= pic.length && pic.length < 7) {
									picLayout3.setVisibility(View.GONE);
									if (pic.length == 4) {
                                        img4.setVisibility(View.VISIBLE);
									} else if (pic.length == 5) {
                                        img4.setVisibility(View.VISIBLE);
                                        img5.setVisibility(View.VISIBLE);
									} else {
                                        img4.setVisibility(View.VISIBLE);
                                        img5.setVisibility(View.VISIBLE);
                                        img6.setVisibility(View.VISIBLE);
									}
								} else if (7 <= pic.length && pic.length < 10) {
									if (pic.length == 7) {
                                        img7.setVisibility(View.VISIBLE);
									} else if (pic.length == 8) {
                                        img7.setVisibility(View.VISIBLE);
                                        img8.setVisibility(View.VISIBLE);
									} else {
                                        img7.setVisibility(View.VISIBLE);
                                        img8.setVisibility(View.VISIBLE);
                                        img9.setVisibility(View.VISIBLE);
									}
								}
								// Loads each name, prefixed with the fixed base address, into the
								// image view at the same position; names past the ninth match no
								// branch and are not shown.
								for (int i = 0; i < pic.length; i++) {
									if (i == 0) {
										GeekBitmap.display(mActivity, img1, "http://photos.example/" + pic[i]);
									} else if (i == 1) {
										GeekBitmap.display(mActivity, img2, "http://photos.example/" + pic[i]);
									} else if (i == 2) {
										GeekBitmap.display(mActivity, img3, "http://photos.example/" + pic[i]);
									} else if (i == 3) {
										GeekBitmap.display(mActivity, img4, "http://photos.example/" + pic[i]);
									} else if (i == 4) {
										GeekBitmap.display(mActivity, img5, "http://photos.example/" + pic[i]);
									} else if (i == 5) {
										GeekBitmap.display(mActivity, img6, "http://photos.example/" + pic[i]);
									} else if (i == 6) {
										GeekBitmap.display(mActivity, img7, "http://photos.example/" + pic[i]);
									} else if (i == 7) {
										GeekBitmap.display(mActivity, img8, "http://photos.example/" + pic[i]);
									} else if (i == 8) {
										GeekBitmap.display(mActivity, img9, "http://photos.example/" + pic[i]);
									}
								}
							}
						}
					}
				});
				// Separator lines go only between rows, so three funds give three rows and two
				// lines.
				stateLayout.addView(itemView);
				if (i < size - 1) {
					stateLayout.addView(lineView);
				}
			}
		}
	}

	/**
	 * 初始化合同应收
	 */
	private void initFormLayout() {
		// Same row structure as the fund list, for contracts, adding an operator name and using
		// feeLayout as the expandable panel.
		List<Project.Contract> list = project.getContracts();
		// Cleared first so a reload replaces the contract rows rather than appending to them.
		formLayout.removeAllViews();
		if (list != null && list.size() > 0) {
			white.setVisibility(View.GONE);
			int size = list.size();
			for (int i = 0; i < size; i++) {
				final Project.Contract contract = list.get(i);
				View itemView = mInflater.inflate(R.layout.item_form, null);
				View lineView = mInflater.inflate(R.layout.line, null);
				TextView nameTv = (TextView) itemView.findViewById(R.id.name);
				TextView nameHideTv = (TextView) itemView.findViewById(R.id.name_hide);
				TextView moneyTv = (TextView) itemView.findViewById(R.id.money);
				TextView moneyHideTv = (TextView) itemView.findViewById(R.id.money_hide);
				TextView uploadPhotoTv = (TextView) itemView.findViewById(R.id.upload_photo);
				TextView editTv = (TextView) itemView.findViewById(R.id.edit);
				editTv.setVisibility(View.GONE);
				TextView operatorTv = (TextView) itemView.findViewById(R.id.operator);

				final ImageView img1 = (ImageView) itemView.findViewById(R.id.imageView1);
				final ImageView img2 = (ImageView) itemView.findViewById(R.id.imageView2);
				final ImageView img3 = (ImageView) itemView.findViewById(R.id.imageView3);
				final ImageView img4 = (ImageView) itemView.findViewById(R.id.imageView4);
				final ImageView img5 = (ImageView) itemView.findViewById(R.id.imageView5);
				final ImageView img6 = (ImageView) itemView.findViewById(R.id.imageView6);
				final ImageView img7 = (ImageView) itemView.findViewById(R.id.imageView7);
				final ImageView img8 = (ImageView) itemView.findViewById(R.id.imageView8);
				final ImageView img9 = (ImageView) itemView.findViewById(R.id.imageView9);
				final LinearLayout picLayout1 = (LinearLayout) itemView.findViewById(R.id.pic_layout1);
				final LinearLayout picLayout2 = (LinearLayout) itemView.findViewById(R.id.pic_layout2);
				final LinearLayout picLayout3 = (LinearLayout) itemView.findViewById(R.id.pic_layout3);
				final ImageView selectorIv = (ImageView) itemView.findViewById(R.id.selector);
				LinearLayout showLayout = (LinearLayout) itemView.findViewById(R.id.show_layout);
				LinearLayout photoLayout = (LinearLayout) itemView.findViewById(R.id.photo_layout);
				LinearLayout clickLayout = (LinearLayout) itemView.findViewById(R.id.click_layout);
				// Click area and edit action are hidden, as in the fund rows.
				clickLayout.setVisibility(View.GONE);
				final LinearLayout feeLayout = (LinearLayout) itemView.findViewById(R.id.fee_layout);

				// An empty user name gets a placeholder text instead of a blank operator field.
				if ("".equals(contract.getUserName())) {
					operatorTv.setText("无操作人");
				} else {
					operatorTv.setText(contract.getUserName());
				}

				nameTv.setText(contract.getProjectContractName());
				nameHideTv.setText(contract.getProjectContractName());
				// The amount goes into both the visible and the hidden text view, without any
				// coloring.
				moneyTv.setText(contract.getMoney());
				moneyHideTv.setText(contract.getMoney());
				// Same empty-photo rule as the fund rows: only an exactly empty string changes the
				// caption.
				if ("".equals(contract.getPhoto())) {
					uploadPhotoTv.setText("未上传照片");
					editTv.setText("添加");
				}

				// Photo listeners mirror the fund rows: positions 0 to 8 go out as "INDEX" with
				// the contract's full photo string as "PICLIST", and isRefresh is cleared before
				// the viewer starts.
				img1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = contract.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {

						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 0);
						intent.putExtra("PICLIST", contract.getPhoto());
						startActivity(intent);
					}
				});

				img2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = contract.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {

						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 1);
						intent.putExtra("PICLIST", contract.getPhoto());
						startActivity(intent);
					}
				});

				img3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = contract.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {

						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 2);
						intent.putExtra("PICLIST", contract.getPhoto());
						startActivity(intent);
					}
				});

				img4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = contract.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {

						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 3);
						intent.putExtra("PICLIST", contract.getPhoto());
						startActivity(intent);
					}
				});

				img5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = contract.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {

						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 4);
						intent.putExtra("PICLIST", contract.getPhoto());
						startActivity(intent);
					}
				});

				img6.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = contract.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {

						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 5);
						intent.putExtra("PICLIST", contract.getPhoto());
						startActivity(intent);
					}
				});

				img7.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = contract.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {

						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 6);
						intent.putExtra("PICLIST", contract.getPhoto());
						startActivity(intent);
					}
				});

				img8.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = contract.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {

						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 7);
						intent.putExtra("PICLIST", contract.getPhoto());
						startActivity(intent);
					}
				});

				img9.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isRefresh = false;
						String[] pic = contract.getPhoto().split(",");
						for (int i = 0; i < pic.length; i++) {

						}
						Intent intent = new Intent(mActivity, ImagePageActivity.class);
						intent.putExtra("INDEX", 8);
						intent.putExtra("PICLIST", contract.getPhoto());
						startActivity(intent);
					}
				});

				// Expand toggle for the contract row; it matches the fund row except that
				// feeLayout is the panel shown and hidden.
				showLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selectorIv.isSelected()) {
							selectorIv.setSelected(false);
							selectorIv.setImageResource(R.mipmap.ic_in2x);
							feeLayout.setVisibility(View.GONE);
						} else {
							selectorIv.setSelected(true);
							selectorIv.setImageResource(R.mipmap.ic_drop_down2x_1);
							feeLayout.setVisibility(View.VISIBLE);
							// No photos: all three picture rows are hidden.
							if ("".equals(contract.getPhoto())) {
								picLayout1.setVisibility(View.GONE);
								picLayout2.setVisibility(View.GONE);
								picLayout3.setVisibility(View.GONE);
							} else {
								// Same count ranges as the fund rows: under four, four to six,
								// seven to nine; other counts change no visibility.
								String[] pic = contract.getPhoto().split(",");
								if (pic.length < 4) {
									picLayout2.setVisibility(View.GONE);
									picLayout3.setVisibility(View.GONE);
									if (pic.length == 1) {
                                        img1.setVisibility(View.VISIBLE);
									} else if (pic.length == 2) {
                                        img1.setVisibility(View.VISIBLE);
                                        img2.setVisibility(View.VISIBLE);
									} else {
                                        img1.setVisibility(View.VISIBLE);
                                        img2.setVisibility(View.VISIBLE);
                                        img3.setVisibility(View.VISIBLE);
									}
								} else if (4 <= pic.length && pic.length < 7) {
									picLayout3.setVisibility(View.GONE);
									if (pic.length == 4) {
                                        img4.setVisibility(View.VISIBLE);
									} else if (pic.length == 5) {
                                        img4.setVisibility(View.VISIBLE);
                                        img5.setVisibility(View.VISIBLE);
									} else {
                                        img4.setVisibility(View.VISIBLE);
                                        img5.setVisibility(View.VISIBLE);
                                        img6.setVisibility(View.VISIBLE);
									}
								} else if (7 <= pic.length && pic.length < 10) {
									if (pic.length == 7) {
                                        img7.setVisibility(View.VISIBLE);
									} else if (pic.length == 8) {
                                        img7.setVisibility(View.VISIBLE);
                                        img8.setVisibility(View.VISIBLE);
									} else {
                                        img7.setVisibility(View.VISIBLE);
                                        img8.setVisibility(View.VISIBLE);
                                        img9.setVisibility(View.VISIBLE);
									}
								}
								// Loads up to the first nine names into img1 to img9 by position,
								// each prefixed with the same base address.
								for (int i = 0; i < pic.length; i++) {
									if (i == 0) {
										GeekBitmap.display(mActivity, img1, "http://photos.example/" + pic[i]);
									} else if (i == 1) {
										GeekBitmap.display(mActivity, img2,  "http://photos.example/" + pic[i]);
									} else if (i == 2) {
										GeekBitmap.display(mActivity, img3,  "http://photos.example/" + pic[i]);
									} else if (i == 3) {
										GeekBitmap.display(mActivity, img4,  "http://photos.example/" + pic[i]);
									} else if (i == 4) {
										GeekBitmap.display(mActivity, img5, "http://photos.example/" + pic[i]);
									} else if (i == 5) {
										GeekBitmap.display(mActivity, img6,  "http://photos.example/" + pic[i]);
									} else if (i == 6) {
										GeekBitmap.display(mActivity, img7, "http://photos.example/" + pic[i]);
									} else if (i == 7) {
										GeekBitmap.display(mActivity, img8,  "http://photos.example/" + pic[i]);
									} else if (i == 8) {
										GeekBitmap.display(mActivity, img9,  "http://photos.example/" + pic[i]);
									}
								}
							}
						}
					}
				});
				// The separator rule matches the fund list: one line between each pair of rows,
				// none after the last.
				formLayout.addView(itemView);
				if (i < size - 1) {
					formLayout.addView(lineView);
				}
			}
		}
	}
}
