/*
 * Shows a two-level province-then-city picker backed by a local SQLite database opened through
 * DatabaseHelper. onCreate loads the province table into an AreaAdapter. A province tap queries
 * its cities and swaps in a city adapter, and isProvinceLevel records which level is on screen.
 * The back label and the back key both return from cities to the cached province adapter, or close
 * the dialog at province level. Each load opens the database, reads every row into StringPair
 * objects of name and code, and closes it again.
 */
package com.torrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.adapter.AreaAdapter;
import com.torrotec.model.StringPair;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class CityListDialog extends Dialog {
	
    Context context = null;
    ListView cityListView = null;
    //省列表
    private List provinceList = null;
    //市列表
    private List cityList = null;
    AreaAdapter provinceAdapter = null;
    AreaAdapter cityAdapter = null;
    private DatabaseHelper dbHelper = null;
    private SQLiteDatabase database = null;
    /**
     * true while the province adapter is shown; listeners use it to choose between closing and
     * going back.
     */
    boolean isProvinceLevel = true;
    /**
     * Subtracted from the screen height in onCreate, so setHeightOffset must be called before the
     * first show.
     */
    private int heightOffset = 0;
    //暂存选择的省份
    String selectedProvince = null;
    private TextView backTextView;
	
    public CityListDialog(Context context, int theme){
    	super(context, theme);
    	this.context = context;   	
    }
     
    private void loadProvinces(){
    	//加载省份数据
		dbHelper = new DatabaseHelper(context);
		dbHelper.openDatabase();
		database = dbHelper.getDatabase();
		provinceList = new ArrayList();
    	try{
			String sql = "select * from province";
	    	Cursor c = database.rawQuery(sql, null);
	    	c.moveToFirst();
	    	for(int i= 0; i < c.getCount(); i++){
	    		c.moveToPosition(i);
	    		// Each row becomes a StringPair of display name and code; the name is read as
	    		// bytes from the row's third column and decoded with the GBK charset.
	    		String code = c.getString(c.getColumnIndex("code"));
	    		byte[] nameBytes = c.getBlob(2);
	    		String name = new String(nameBytes, "gbk");
	    		StringPair province = new StringPair();
	    		province.setFirst(name);
	    		province.setSecond(code);
	    		provinceList.add(province);
	    	}
	    	c.close();
    	} catch (Exception e) {
            e.printStackTrace();
    	}
    	
		dbHelper.closeDatabase();
		database.close();
    	
    	// Keeps the flag in line with the province adapter set just below.
    	isProvinceLevel = true;
    	provinceAdapter = new AreaAdapter(context, provinceList);
    	provinceAdapter.setProvinceLevel(true);
    	cityListView.setAdapter(provinceAdapter); 
    }
    
    void loadCities(String provinceNo){
    	//加载城市数据
		dbHelper = new DatabaseHelper(context);
		dbHelper.openDatabase();
		database = dbHelper.getDatabase();
		cityList = new ArrayList();
    	try{
			// pcode is bound as a query argument rather than spliced into the SQL text.
			String sql = "select * from city where pcode=?";
	    	Cursor c = database.rawQuery(sql, new String[]{provinceNo});
	    	c.moveToFirst();
	    	for(int i= 0; i < c.getCount(); i++){
	    		c.moveToPosition(i);
	    		String code = c.getString(c.getColumnIndex("code"));
	    		byte[] nameBytes = c.getBlob(2);
	    		String name = new String(nameBytes, "gbk");
	    		StringPair city = new StringPair();
	    		city.setFirst(name);
	    		city.setSecond(code);
	    		cityList.add(city);
	    	}
	    	c.close();
    	} catch (Exception e) {
            e.printStackTrace();
    	}
    	
		dbHelper.closeDatabase();
		database.close();
		// From now on a tap picks a city, and back returns to the provinces.
		isProvinceLevel = false;
		cityAdapter = new AreaAdapter(context, cityList);
		cityAdapter.setProvinceLevel(false);
		cityListView.setAdapter(cityAdapter);
    }	
    
    /**
     * 设置偏移量
     * @param heightOffset
     */
    public void setHeightOffset(int heightOffset){
    	this.heightOffset = heightOffset;
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.citylist_dialog);
        
        // For example, a 1920-pixel-tall screen with an offset of 200 gives a 1720-pixel-tall
        // window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = CommonUtil.getScreenWidth(context);
        params.height = CommonUtil.getScreenHeight(context) - this.heightOffset;
        getWindow().setAttributes(params);
        
        cityListView =(ListView)findViewById(R.id.cityChooseList);
        cityListView.setOnItemClickListener(new CityItemClickListener(this));
        
        backTextView = (TextView)findViewById(R.id.cityListBackTextView);
        backTextView.setOnClickListener(new CityListBackListener(this));
        
        loadProvinces();
        
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result = true;
		
	    // Back is consumed on ACTION_DOWN: on the city list it only returns to provinces. Other
	    // keys get the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (isProvinceLevel) {
                this.dismiss();
            } else {
                cityListView.setAdapter(provinceAdapter);
                isProvinceLevel = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
