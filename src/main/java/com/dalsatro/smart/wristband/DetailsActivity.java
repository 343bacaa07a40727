/*
 * Collects a new user's profile (name, birthday, gender, height, weight) on a registration form,
 * checks it, sends it through DataSync and writes it to the local temporary user before opening
 * the device scan screen. onCreate creates that temporary user and a DataSync that reports back
 * through uiHandler, and init wires the views. The two spinners convert the shown values between
 * cm and feet with inches, and between kg and lbs, while heightUnit and weightUnit record the
 * current unit. The enter button runs dataCheck, which fills the cm field in feet mode, validates
 * every field and calls saveProfile. Network results come back to uiHandler, which records sync
 * state, stores a session, fills the form from a fetched profile or saves goals.
 */
package com.dalsatro.smart.wristband;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsatro.bean.ProfileModel;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.fragment.util.Help;
import com.dalsatro.fragment.util.MyPreference;
import com.dalsatro.httpclient.DataSync;
import com.dalsatro.httpclient.response.BaseResponse;
import com.dalsatro.httpclient.response.GetGoalResponse;
import com.dalsatro.httpclient.response.GetProfileResponse;
import com.dalsatro.httpclient.response.LoginResponse;
import com.dalsatro.httpclient.response.SetProfileResponse;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;
import com.yi.lib.utils.GToast;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DetailsActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {
    /**
     * Holds "m" or "f". It starts as "m", is set by the gender images or by a fetched profile, and
     * is saved unchanged.
     */
    private String gender = "m";
    private EditText nameEditText;
    private EditText blrEditText;
    private EditText heightEditText;
    private EditText weightEditText;
    private EditText ftEditText;
    private EditText inEditText;
    private Button enterButton;
    private ImageView maleImageView;
    private ImageView womanImageView;
    private TextView ftTextView;
    private TextView inTextView;
    private UserDAO userDAO;
    public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
    public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
    private String mDeviceName;
    private String mDeviceAddress;
    private Spinner heightSpinner;
    private Spinner weightsSpinner;
    /**
     * Order matters: index 0 is cm and 1 is feet, matching heightUnit and the setSelection calls
     * in handlerResponse.
     */
    private static final String[] heightUnits = {"cm", "feet"};
    /**
     * Index 0 is kg and 1 is lbs, matching weightUnit and the setSelection calls in
     * handlerResponse.
     */
    private static final String[] weightUnits = {"kg", "lbs"};
    private ArrayAdapter<String> heightAdapter;
    private ArrayAdapter<String> weightAdapter;
    /**
     * Public and static so other screens can reach it. onCreate sets it to the record from
     * addTempUser, and saveProfile updates and stores it only when it is non-null.
     */
    public static User user = null;

    /**
     * Selected height unit as an index into heightUnits: 0 for cm, 1 for feet with inches.
     * saveProfile maps it to the CM or IN label.
     */
    int heightUnit = 0;
    /**
     * Selected weight unit as an index into weightUnits: 0 for kg, 1 for lbs. When it is 1,
     * saveProfile converts the field to kg before saving.
     */
    int weightUnit = 0;
    /**
     * These flags swallow the first onItemSelected that each spinner fires after its adapter is
     * set, so the starting selection converts nothing.
     */
    boolean isFirstHeightSpinner = true;
    boolean isFirstWeightSpinner = true;
    private DataSync dataSync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 跟布局
        setContentView(R.layout.registration_details);
        // The temporary user is created before the form is used and is shared through
        // Constants.userBean, so saveProfile can update that same record by its email.
        userDAO = new UserDAO(this);
        user = userDAO.addTempUser();
        Constants.userBean.setUser(user);
        heightSpinner = (Spinner) findViewById(R.id.heightSpinner);
        // 初始化Spinner
        weightsSpinner = (Spinner) findViewById(R.id.WeightSpinner);
        // init must run after the spinners are found, because it attaches their listeners.
        init();

        // 创建Adapter,设置item各种属性
        heightAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, heightUnits);
        weightAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, weightUnits);
        heightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        MyApplication myApplication = MyApplication.getInstance();
        myApplication.addActivity(this);
        // Spinner 和 Adapter绑定
        heightSpinner.setAdapter(heightAdapter);
        weightsSpinner.setAdapter(weightAdapter);
        weightsSpinner.setVisibility(View.VISIBLE);
        heightSpinner.setVisibility(View.VISIBLE);
        final Intent intent = getIntent();
        mDeviceName = intent.getStringExtra(EXTRAS_DEVICE_NAME);
        mDeviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS);

        // uiHandler is a field initializer, so it already exists when this runs. Every DataSync
        // result reaches the activity through it.
        dataSync = new DataSync(mManager,this,uiHandler);
    }

    private void init(){

        nameEditText = (EditText)findViewById(R.id.NameEditText);
        blrEditText = (EditText)findViewById(R.id.BlrthDayEditText);
        heightEditText = (EditText)findViewById(R.id.heightEditText);
        weightEditText = (EditText)findViewById(R.id.WeightEditText);
        ftEditText = (EditText)findViewById(R.id.ftEditText);
        inEditText  =  (EditText)findViewById(R.id.InEditText);
        enterButton = (Button)findViewById(R.id.enter_into_button);
        maleImageView = (ImageView)findViewById(R.id.maleImageView);
        womanImageView = (ImageView)findViewById(R.id.womanImageView);
        ftTextView = (TextView)findViewById(R.id.fttextView);
        inTextView = (TextView)findViewById(R.id.IntextView);
        ButtonOnClick buttonOnClick = new ButtonOnClick();
        maleImageView.setOnClickListener(buttonOnClick);
        womanImageView.setOnClickListener(buttonOnClick);
        enterButton.setOnClickListener(buttonOnClick);

        blrEditText.setOnClickListener(this);
        // A view keeps only one click listener, so this replaces the ButtonOnClick set above and
        // enter clicks go to onClick, which runs dataCheck. ButtonOnClick then only handles the
        // two gender images.
        enterButton.setOnClickListener(this);

        blrEditText.setOnFocusChangeListener(this);

        // Seeds the date picker with today's year, month and day; Datelistener later overwrites
        // them so the picker reopens on the last chosen date.
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        Date mydate = new Date(); // 获取当前日期Date对象
        mycalendar.setTime(mydate);// 为Calendar对象设置时间为当前日期
        year = mycalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
        month = mycalendar.get(Calendar.MONTH);// 获取这个月的
        day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取当日期的日期号码
        /*
        * 给Spinner控件添加监听器
        */
        heightSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        if (isFirstHeightSpinner){
                            isFirstHeightSpinner = false;
                            return;
                        }

                        // Switching to cm rebuilds centimetres from the feet and inch fields, but
                        // only when one of them is not empty. An empty feet or inch field counts
                        // as 0, e.g. feet "5" and inch "" give feetTradCM(5, 0).
                        if (heightSpinner.getSelectedItem().toString().equals("cm")){
                            if (ftEditText.getText().length()>0 || inEditText.getText().length()>0){
                                String ft = ftEditText.getText().toString();
                                String in = inEditText.getText().toString();
                                if (in == null || in.equals("")) in = "0";
                                if (ft == null || ft.equals("")) ft = "0";
                                heightEditText.setText(Help.feetTradCM(Integer.parseInt(ft), Integer.parseInt(in))+"");
                            }
                            ftEditText.setVisibility(View.GONE);
                            inEditText.setVisibility(View.GONE);
                            inTextView.setVisibility(View.GONE);
                            ftTextView.setVisibility(View.GONE);
                            heightEditText.setVisibility(View.VISIBLE);
                            heightUnit = 0;
                        }else {
                            if (heightEditText.getText().toString().length()>0){
                                // Converts cm into feet and inches: CMTradfeet with 2 fills the
                                // inch field and with 1 the feet field. The cm text must parse as
                                // an integer.
                                inEditText.setText(Help.CMTradfeet(Integer.parseInt(heightEditText.getText().toString()),2)+"");
                                ftEditText.setText(Help.CMTradfeet(Integer.parseInt(heightEditText.getText().toString()),1)+"");
                            }
                            // The cm field is hidden but keeps its text; dataCheck rewrites it
                            // from the feet and inch fields before reading it.
                            heightEditText.setVisibility(View.GONE);
                            inEditText.setVisibility(View.VISIBLE);
                            inTextView.setVisibility(View.VISIBLE);
                            ftTextView.setVisibility(View.VISIBLE);
                            ftEditText.setVisibility(View.VISIBLE);
                            heightUnit = 1;
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        /*
        * 给Spinner控件添加监听器
        */
        weightsSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        if (isFirstWeightSpinner){
                            isFirstWeightSpinner = false;
                            return;
                        }

                        // Each switch converts the number in place, so the field always shows the
                        // value in the newly chosen unit. lbsTradKg gives a whole number, so
                        // switching back to kg drops any fraction.
                        if (weightsSpinner.getSelectedItem().toString().equals("kg")){
                            if (weightEditText.getText().toString().length()>0){
                                weightEditText.setText(Help.lbsTradKg(Float.parseFloat(weightEditText.getText().toString()))+"");
                            }
                            weightUnit = 0;
                        }else {
                            if (weightEditText.getText().toString().length()>0){
                                weightEditText.setText(Help.KgTradLbs(Float.parseFloat(weightEditText.getText().toString()))+"");
                            }
                            weightUnit = 1;
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
    }

    //性别选择
    class ButtonOnClick implements View.OnClickListener{
        /**
         * Updates both the images and the gender field together; views other than the two images
         * change nothing.
         */
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.maleImageView:
                    setSex(1);
                    gender = "m";
                    break;
                case R.id.womanImageView:
                    setSex(0);
                    gender = "f";
                    break;

            }
        }
    }
    /**
     * Takes its own int rather than the "m"/"f" string: 0 shows the female image as active, and
     * any other value shows the male one.
     */
    public void setSex(int gender){
        if(gender == 0){
            womanImageView.setImageResource(R.drawable.gender_picker_female_active);
            maleImageView.setImageResource(R.drawable.gender_picker_male_normal);
        }else{
            maleImageView.setImageResource(R.drawable.gender_picker_male_active);
            womanImageView.setImageResource(R.drawable.gender_picker_female_normal);
        }
    }
    //名称判断
    private boolean NameFormat(String NAME){
        // Every name passes, so only the empty check in dataCheck can reject a name.
        return true;
    }

    //身高判断
    private boolean HeightFormat(String NAME){
        // Accepts whole centimetres strictly between 20 and 300: 21 and 299 pass, 20 and 300 fail.
        // Text that is not an integer makes parseInt throw. On failure the field is cleared.
        if (Integer.parseInt(NAME)<300&&Integer.parseInt(NAME)>20){
            return true;
        }else{
            heightEditText.setText("");
            return false;
        }
    }
    //体重判断
    private boolean WeightFormat(String NAME){
        // Accepts numbers above 2 and below 600 in whichever unit is selected; a fraction such as
        // a converted "132.27736" passes.
        if (Float.parseFloat(NAME)<600&&Float.parseFloat(NAME)>2){
            return true;
        }else{
            // With the field cleared, the next press of enter reports the weight as empty rather
            // than out of range.
            weightEditText.setText("");
            return false;
        }
    }


    //检查输入，全部有效时保存资料
    private void dataCheck(){
        // Every check runs even after one fails, so all bad fields get their error mark in a
        // single press.
        boolean valid = true;

        // our validations here.
        if(nameEditText.getText().length()==0){
            nameEditText.setError(getResources().getString(R.string.account_error));
            valid = false;
        }else{
            if(!NameFormat(nameEditText.getText().toString())) {
                nameEditText.setError(getResources().getString(R.string.account_error));
                valid = false;
            }
        }

        // This has to run before the height checks below, because they read only the cm field.
        if (heightUnit == 1){
            // In feet mode the hidden cm field takes the feet and inches (empty when both are),
            // as the checks and the save below read it; errors go on the feet field.
            String ft = ftEditText.getText().toString();
            String in = inEditText.getText().toString();
            heightEditText.setText(ft.length() + in.length() == 0 ? "" : Help.feetTradCM(
                    ft.length() == 0 ? 0 : Integer.parseInt(ft), in.length() == 0 ? 0 : Integer.parseInt(in)) + "");
        }
        if(heightEditText.getText().length()==0){
            (heightUnit == 1 ? ftEditText : heightEditText).setError(getResources().getString(R.string.height_error));
            valid = false;
        }else{
            // In feet mode a failed check clears the hidden cm field, which the next press
            // rebuilds from feet and inches.
            if(!HeightFormat(heightEditText.getText().toString())) {
                (heightUnit == 1 ? ftEditText : heightEditText).setError(getResources().getString(R.string.height_error1));
                valid = false;
            }
        }
        // The birthday is only checked for being present, since the date picker fills it.
        if(blrEditText.getText().length()==0){
            blrEditText.setError(getResources().getString(R.string.birthday_error));
            valid = false;
        }
        if(weightEditText.getText().length()==0){
            weightEditText.setError(getResources().getString(R.string.weight_error));
            valid = false;
        }else{
            if(!WeightFormat(weightEditText.getText().toString())) {
                weightEditText.setError(getResources().getString(R.string.weight_error1));
                valid = false;
            }
        }
        if (valid)
            this.saveProfile();
    }

    private void saveProfile(){
        ProfileModel profileModel = new ProfileModel();
        profileModel.setBirthday(blrEditText.getText().toString());
        profileModel.setGender(gender);
        // Weight is always saved in kg as a whole number: lbs go through lbsTradKg, and kg text is
        // cut down to an int, so "70.9" gives 70.
        int w = 0;
        if (weightUnit == 1){
            w = Help.lbsTradKg(Float.parseFloat(weightEditText.getText().toString()));
        }else {
            w = (int)Float.parseFloat(weightEditText.getText().toString());
        }
        // This is cm in both modes, because dataCheck already wrote feet-mode heights into this
        // field.
        profileModel.setHeight(heightEditText.getText().toString());
        profileModel.setNickName(nameEditText.getText().toString());
        profileModel.setWeight(w+"");
        // These labels are the ones handlerResponse compares against (IN and LB) when a
        // fetched profile sets the spinners.
        profileModel.setUnitLength(heightUnit == 0 ? Constants.CM : Constants.IN);
        profileModel.setUnitWeight(weightUnit == 0 ? Constants.KG : Constants.LB);
        // The server save runs through DataSync, and its SetProfileResponse later reaches
        // handlerResponse through uiHandler.
        dataSync.saveProfile(profileModel);


        if (user != null){
            user.setBirthday(blrEditText.getText().toString());
            user.setHeight(heightEditText.getText().toString());
            user.setHeightunit(heightUnit);
            user.setWeight(w+"");
            user.setWeightunit(weightUnit);
            user.setUserName(nameEditText.getText().toString());
            user.setGender(gender);
            // The local record is updated by email and then read back, so Constants.userBean holds
            // the stored copy.
            userDAO.updateUser(user,user.getEmail());
            Constants.userBean.setUser(userDAO.findUser(user.getEmail()));
            // toChooseDevice finishes this activity, which is why handlerResponse checks
            // isFinishing before opening the chooser again.
            toChooseDevice();
        }
    }

    private void toMain(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(EXTRAS_DEVICE_NAME,mDeviceName);
        intent.putExtra(EXTRAS_DEVICE_ADDRESS,mDeviceAddress);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the device scan screen and finishes this one, so going back does not return to the
     * form.
     */
    public void toChooseDevice(){

        Intent intent = new Intent(this,DeviceScanActivity.class);
        startActivity(intent);
        finish();
    }

    private void saveUser(){
        UserDAO userDAO = new UserDAO(this);

        //计算weight
        String weight ;
        if(weightsSpinner.getSelectedItem().toString().equals("kg")){
            weight = weightEditText.getText().toString();
        }else{
            weight = Help.KgTradLbs(Float.parseFloat(weightEditText.getText().toString()))+"";
        }
        //计算height
        String height;
        if(heightSpinner.getSelectedItem().toString().equals("cm")){
            height = heightEditText.getText().toString();
        }else{
            String ft = heightEditText.getText().toString();
            String in = inEditText.getText().toString();

            height = Help.feetTradCM(Integer.parseInt(ft),Integer.parseInt(in))+"";
        }

        User user = new User(Constants.userBean.getUser().getEmail(), nameEditText.getText().toString(), blrEditText.getText().toString(), height, 1,weight, 1, gender);

        userDAO.updateUser(user,user.getEmail());
        Constants.userBean.setUser(userDAO.findUser(user.getEmail()));
    }

    @Override
    protected void initView() {

    }

    ProgressDialog pd;
    private final int HIDE_PG = 1;
    private void showProgress(){
        if(pd == null){
            pd = new ProgressDialog(DetailsActivity.this);
            pd.setMessage(getResources().getString(R.string.waiting_tip));
        }
        pd.show();
    }
    /** 该处理程序接收网络同步的响应消息，然后做相应的UI更新。 */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // MSG_RESULT_SUCCESS carries a response to handle normally, NETWORK_ERROR a failed one.
            // Both read the response from the RESPONSE_MSG extra of the message data.
            if (msg.what == Constants.MSG_RESULT_SUCCESS) {
                BaseResponse response = (BaseResponse)msg.getData().getSerializable(Constants.RESPONSE_MSG);
                handlerResponse(response);
            }else if (msg.what == Constants.NETWORK_ERROR) {
                // The toast appears for every failed request before the response is handled by
                // type.
                GToast.show(DetailsActivity.this,com.yi.lib.R.string.network_error);
                BaseResponse response = (BaseResponse)msg.getData().getSerializable(Constants.RESPONSE_MSG);
                handlerErrorResponse(response);
            }
        }
    };
    private void handlerResponse(BaseResponse response){
        if (response instanceof SetProfileResponse){
            SetProfileResponse r = (SetProfileResponse) response;
            // Any code other than "ok", including a null Code, marks the details as not synced.
            // The device chooser opens either way, unless the saved form has opened it already.
            if (!Constants.RESULT_OK.equals(r.Code)){
                MyPreference.getInstance(getBaseContext()).setAccountDetailHasSync(false);
            }else {
                MyPreference.getInstance(getBaseContext()).setAccountDetailHasSync(true);
            }
            if (!isFinishing())
                toChooseDevice();
        }else if (response instanceof LoginResponse){
            LoginResponse r = (LoginResponse) response;
            // The session is stored only when Code is "ok", but the profile is requested either
            // way. handlerErrorResponse does the same after a failed login.
            if(r.Code.equals(Constants.RESULT_OK)){
                MyPreference.getInstance(getBaseContext()).SetSession(r.session);
            }
            dataSync.getProfile();
        }else if (response instanceof GetProfileResponse){
            GetProfileResponse r = (GetProfileResponse)response;
            if (r != null&&r.profileModel!=null){
                nameEditText.setText(r.profileModel.getNickName());
                blrEditText.setText(r.profileModel.getBirthday());
                heightEditText.setText(r.profileModel.getHeight());
                weightEditText.setText(r.profileModel.getWeight());
                // When a spinner's position changes, its listener from init converts the values
                // just filled in: the saved cm into feet and inches, and the saved kg into lbs.
                if (Constants.IN.equals(r.profileModel.getUnitLength())){
                    heightSpinner.setSelection(1);
                }else {
                    heightSpinner.setSelection(0);
                }
                if (Constants.LB.equals(r.profileModel.getUnitWeight())){
                    weightsSpinner.setSelection(1);
                }else {
                    weightsSpinner.setSelection(0);
                }
                // "f" shows the female images and any other value the male ones, and the gender
                // field follows them.
                gender = "f".equals(r.profileModel.getGender()) ? "f" : "m";
                setSex("f".equals(gender) ? 0 : 1);

            }
        }else if (response instanceof GetGoalResponse){
            GetGoalResponse r = (GetGoalResponse)response;
            if (r.fitnessGoalModel != null){
                // Goals are saved only when the response carries them, but the progress dialog is
                // dismissed either way.
                dataSync.saveGoalToDB(this,r.fitnessGoalModel);
            }
            pd.dismiss();
        }
    }
    private void handlerErrorResponse(BaseResponse response){
        // A failed profile save or fetch changes nothing, and no sync flag is written for it.
        if (response instanceof SetProfileResponse){
        }else if (response instanceof LoginResponse){
            dataSync.getProfile();
        }else if (response instanceof GetProfileResponse){

        }else if (response instanceof GetGoalResponse){
            pd.dismiss();
        }
    }
    //初始化字段
    private int year,month,day;
    /** 点击生日输入框时弹出日期选择框，点击确认按钮时检查输入 */
    @Override
    public void onClick(View view) {
        // Tapping the birthday field opens the date picker, while the enter button starts
        // validation and saving.
        if (view == blrEditText ){

            //第三个参数传入Datelistener事件监听器

            DatePickerDialog dpd = new DatePickerDialog(DetailsActivity.this, Datelistener, year, month, day);
            dpd.show();

        }else if (view == enterButton){
            dataCheck();
        }

    }

    /**
     * picker 中日期被设置后，回调。
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
            // Stores the picked date so the next dialog opens on it. The month stays 0-based here
            // and is shifted only in the text, so 2000, 0, 5 gives "2000/1/5".
            year = myyear;
            /* 在Calendar中，月份的表示是从0开始的，所以取月份的时候要+1 */
            month = monthOfYear;
            day = dayOfMonth;

            blrEditText.setText(new StringBuilder().append(myyear).append("/").append((monthOfYear + 1)).append("/")
                    .append(dayOfMonth).toString());

        }

    };

    @Override
    public void onFocusChange(View view, boolean b) {
        // Opening on focus as well means a tap that only moves focus into the field still shows
        // the picker. Losing focus (b false) does nothing.
        if (view == blrEditText  && b){
            DatePickerDialog dpd = new DatePickerDialog(DetailsActivity.this, Datelistener, year, month, day);
            dpd.show();
        }
    }
}
