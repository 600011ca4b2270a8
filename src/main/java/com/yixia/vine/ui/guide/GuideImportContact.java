package com.yixia.vine.ui.guide;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.log.Logger;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.login.CheckPhoneActivity;
import com.yixia.vine.ui.message.GuideImportContactNext2;
import com.yixia.videoeditor.login.ui.RecommendActivity;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideImportContact extends FragmentBaseActivity implements
		View.OnClickListener {
	private TextView bt_importcontact;
	private String result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_friends_fromcontack);
		titleRightTextView.setVisibility(View.VISIBLE);
		titleRightTextView.setTypeface(null, Typeface.NORMAL);
		titleRightTextView.setText(R.string.skip);
		titleText.setText(R.string.import_friends_fromcontact);
		titleRightTextView.setOnClickListener(this);

		bt_importcontact = (TextView) findViewById(R.id.import_friends_fromcontact);
		bt_importcontact.setOnClickListener(this);
		Intent intent = getIntent();
		CheckPhoneActivity.type = intent.getIntExtra("type", 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		case R.id.titleRightTextView:
			if (CheckPhoneActivity.type == 5) {
				finish();
			} else {
				onBackPressed();
			}
			break;
		case R.id.import_friends_fromcontact:
			showProgress(getString(R.string.check_friends_fromcontact),
					getString(R.string.check_friends_fromcontact));

			new AsyncTask<String, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(String... params) {
					StringBuffer sb2 = new StringBuffer();
					sb2.append("王五");
					sb2.append(',');
					sb2.append("13000000002");
					sb2.append("\n");
					sb2.append("王五1");
					sb2.append(',');
					sb2.append("13000000001");
					sb2.append("\n");
					sb2.append("");
					sb2.append("\n");
					sb2.append("测试");
					sb2.append("13000000010");
					sb2.append("\n");
					sb2.append("测试1");
					sb2.append("13000000011");
					sb2.append("\n");
					sb2.append("测试2");
					sb2.append("13000000012");
					sb2.append("\n");
					String dataEncode = null;

					try {
						result = getPeopleInPhone().replace(" ", "")
								.replace("+86", "").replace("-", "");

						if (StringUtils.isEmpty(result)) {
							return false;
						}

						// 公钥位置
						InputStream inPublic = getResources()
								.openRawResource(R.raw.public_key);

						CertificateFactory cf = CertificateFactory
								.getInstance("X509");
						Certificate cer = cf.generateCertificate(inPublic);
						PublicKey key = cer.getPublicKey();

						Cipher cipher = Cipher
								.getInstance("RSA/ECB/PKCS1PADDING");
						cipher.init(Cipher.ENCRYPT_MODE, key);

						byte[] encrypText = result.getBytes();
						int inputLen = encrypText.length;
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						int offSet = 0;
						byte[] cache;
						int i = 0;
						// 对数据分段加密
						while (inputLen - offSet > 0) {
							if (inputLen - offSet > 117) {
								cache = cipher.doFinal(encrypText, offSet, 117);
							} else {
								cache = cipher.doFinal(encrypText, offSet,
										inputLen - offSet);
							}
							out.write(cache, 0, cache.length);
							i++;
							offSet = i * 117;
						}
						byte[] encryptedData = out.toByteArray();
						dataEncode = Base64.encodeToString(encryptedData, Base64.DEFAULT);
					} catch (Exception e) {
						Logger.e("GuideImportContact]", e.getMessage());
					}
					Map<String, Object> params1 = new HashMap<String, Object>();
					String jsonData = null;
					params1.put("token", VineApplication.getUserToken());
					params1.put("format", "ver1");
					params1.put("data", dataEncode);
					jsonData = BaseAPI.postRequestString(
							"http://api.service.example/m/upload_contacts.json",
							params1);
					Logger.systemErr("jsonData " + jsonData);
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(jsonData);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						Logger.e("jsonData-----:"
								+ jsonData.getBytes("utf-8").toString());
					} catch (UnsupportedEncodingException e) {

						e.printStackTrace();
					}


					return JsonUtils.parserJson(jsonData);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					hideProgress();
					if (result) {
						startActivity(GuideImportContactNext2.class);
					} else {
						startActivity(GuideImportContactNext2.class);
					}
					finish();
					super.onPostExecute(result);
				}
			}.execute();
			break;
		}
	}

	private String getPeopleInPhone() {
		StringBuffer sb = new StringBuffer();
		ContentResolver cr = getContentResolver();
		// 首先,从联系人表中读取联系人的id
		Cursor cur = cr.query(
				android.provider.ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);

		while (cur.moveToNext()) {
			String id = cur
					.getString(cur
							.getColumnIndex(android.provider.ContactsContract.Contacts._ID));
			String name = cur
					.getString(cur
							.getColumnIndex(android.provider.ContactsContract.Contacts.DISPLAY_NAME));
			Cursor pCursor = cr
					.query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ "=" + id, null, null);
			while (pCursor.moveToNext()) {
				// 取得电话号码
				String phoneNo = pCursor
						.getString(pCursor
								.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER));
				sb.append(name);
				sb.append(',');
				sb.append(phoneNo + "\n");
			}
			pCursor.close();
		}
		result = sb.toString();
		return result;
	};

	@Override
	public void onBackPressed() {
		if ((VineApplication.getCurrentUser().otherLoginMethod == 3)
				|| (VineApplication.getCurrentUser().otherLoginMethod == 7)) {
			switch (CheckPhoneActivity.type) {
			case 0:
				startActivity(RecommendActivity.class);
				break;
			case 4:
				if (!vineApplication.isFromInternal) {
					Intent intent2 = new Intent(GuideImportContact.this,
							FragmentTabsActivity.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent2);
				}
				break;
			}
		} else {
			startActivity(WeiboBindActivity.class);
		}
		super.onBackPressed();
	}
}
