/*
 * Shows the registration agreement on a screen built in code. A vertical root holds the shared
 * title bar and, below it, a scroll view that wraps one padded text view. initView puts the
 * agreement text and the title into these views, and the back button finishes the activity.
 */
package com.sollero.chuangfubao.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.utils.Utils;

/*
 * 注册协议：标题栏 + 可滚动的协议文字（布局在代码里组装）
 */
public class RegisterAgreeActivity extends BaseActivity {
	private ImageButton ibtn_back;
	private TextView tv_title;
	private TextView tv_agreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(getResources().getColor(R.color.default_bg));
		// Passing the root with attachToRoot true adds the title bar as the first child, so
		// ibtn_back and tv_title can be found once setContentView has run.
		getLayoutInflater().inflate(R.layout.activity_title, root, true);

		ScrollView scrollView = new ScrollView(this);
		tv_agreement = new TextView(this);
		// 12 dp in device pixels, e.g. 24 px at density 2.
		int padding = Utils.dp2px(this, 12);
		tv_agreement.setPadding(padding, padding, padding, padding);
		tv_agreement.setTextColor(getResources().getColor(R.color.default_tv_normal));
		tv_agreement.setLineSpacing(0, 1.3f);
		scrollView.addView(tv_agreement, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// A height of 0 with weight 1 gives the scroll view all the height left below the title
		// bar, so long agreement text scrolls inside it.
		root.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected void initView() {
		tv_title.setText(R.string.register_agree);
		tv_agreement.setText(R.string.register_agreement);
		ibtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
