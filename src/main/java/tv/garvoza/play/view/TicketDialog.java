/*
 * A phone-number dialog with two panels, getmoney and received. onCreate inflates the layout,
 * finds the views, attaches the text watcher and then the click listeners; that order matters
 * because each later step uses views found in findView. Typing marks btn_get selected. A selected
 * tap with at least 11 characters dismisses the dialog, and 100 ms later the handler shows it
 * again with the received panel. btn_ok only dismisses.
 */
package tv.garvoza.play.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.play.R;

public class TicketDialog extends Dialog implements View.OnClickListener{

	private EditText et_tele;
	private Button btn_ok;
	private Button btn_get;
	private RelativeLayout layout_received;
	private RelativeLayout layout_getmoney;
	private Context context;

	/**
	 * The message code is ignored: any message swaps getmoney for received and shows the dialog
	 * again.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			layout_getmoney.setVisibility(View.GONE);
			layout_received.setVisibility(View.VISIBLE);
			show();
		}
	};
	public TicketDialog(Context context) {
		super(context);
		this.context = context;
	}

	public TicketDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_toicket_dialog);
		findView();
		initDate();
		setListener();
	}

	private void findView() {
		et_tele = (EditText) findViewById(R.id.et_tele);
		btn_get = (Button) findViewById(R.id.btn_get);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		layout_received = (RelativeLayout) findViewById(R.id.layout_received);
		layout_getmoney = (RelativeLayout) findViewById(R.id.layout_getmoney);
	}

	private void initDate() {
		setEditTextChangedListener();
	}

	private void setListener() {
		btn_ok.setOnClickListener(this);
		btn_get.setOnClickListener(this);
	}

	private void setEditTextChangedListener() {
		et_tele.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The selected state only tracks whether the field is non-empty; the length rule
				// is checked at tap time in getMoneyRequest.
				if (editable.toString().length() > 0) { // 有输入时按钮变为选中
					btn_get.setSelected(true);
				} else {
					btn_get.setSelected(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			dismiss();
		} else if (v.getId() == R.id.btn_get) {
			getMoneyRequest(v);
		}
	}

	private void changeLayout() {
		// The dialog is hidden first, the panels are switched while it is hidden, and it reappears
		// after the 100 ms delay.
		dismiss();
		handler.sendEmptyMessageDelayed(1,100);
	}

	private void getMoneyRequest(View v) {
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_tele.getWindowToken(), 0);
		// An unselected button, meaning an empty field, does nothing beyond hiding the keyboard.
		// For example, "12345" has 5 characters and shows the error toast, while 11 characters go
		// on to changeLayout.
		if (v.isSelected()) {
			if (et_tele.getText().length() < 11) {
				ToastUtil.show(context, "请输入正确的手机号");
			} else {
				changeLayout();
			}
		}
	}
}
