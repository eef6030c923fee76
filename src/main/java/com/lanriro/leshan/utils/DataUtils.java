/*
 * Turns raw codes from payment and account records into filtered lists and display strings.
 * getTypeList keeps the QueryPayEntity records whose department code matches the one paired with a
 * G.TYPE_ selector. The other methods map status, card-type and prestore codes to localized
 * strings and return an empty string, or the "no" text, for codes they do not know.
 */
package com.lanriro.leshan.utils;

import android.content.Context;

import com.lanriro.leshan.R;
import com.lanriro.leshan.entity.QueryPayEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DataUtils {
	
	private static DecimalFormat sDf = new DecimalFormat("#.########");
	
	public static ArrayList<QueryPayEntity> getTypeList(int type, ArrayList<QueryPayEntity> list){
		ArrayList<QueryPayEntity> typeResult = new ArrayList<QueryPayEntity>();
		for(QueryPayEntity entity : list){
			// TYPE_ELECTRIC pairs with DEPT_ELECTRIC "01", TYPE_WATER with "02" and TYPE_GAS with
			// "03"; a type outside 0 to 2 matches nothing and yields an empty list. Calling equals
			// on the constant skips a null dept without a crash, but a null list throws
			// NullPointerException.
			if(type == G.TYPE_WATER && G.DEPT_WATER.equals(entity.getDept())){
				typeResult.add(entity);
			}else if (type == G.TYPE_ELECTRIC && G.DEPT_ELECTRIC.equals(entity.getDept())){
				typeResult.add(entity);
			}else if (type == G.TYPE_GAS && G.DEPT_GAS.equals(entity.getDept())){
				typeResult.add(entity);
			}
		}
		
		return typeResult;
	}
	
	public static String getUserStatus(Context context, String userStatus){
		String status = ""; 
		
		// Codes "1" to "3" map to the three status strings; null or any other code returns the
		// empty string.
		if("3".equals(userStatus)){
			status = context.getString(R.string.status_logout);
		}else if("2".equals(userStatus)){
			status = context.getString(R.string.status_lose);
		}else if("1".equals(userStatus)){
			status = context.getString(R.string.status_normal);
		}
		
		return status;
	}
	
	/**
	 * Declared to return Object, though every branch returns a String: "01", "02" and "03" pick a
	 * card label, and anything else gives "".
	 */
	public static Object getCardType(Context context,String cardType){
		String cardList = "";
		
		if ("01".equals(cardType)){
			cardList = context.getString(R.string.card_id);
		}else if ("03".equals(cardType)){
			cardList = context.getString(R.string.card_officer);
		}else if("02".equals(cardType)){
			cardList = context.getString(R.string.card_org);
		}
		
		return cardList;
	}
	/**
	 * 
	 * Description: 是否预存的文字
	 * 
	 * @param context
	 * @param yc
	 * @return
	 */
	public static String getIsPresotreStr(Context context, int yc) {
		String res = ""; 
		
		// Only 2 gives the yes text; 0, 1 and every other value give no, so case 0 and default
		// behave the same.
		switch(yc){
		case 0:
			res = context.getString(R.string.no);
			break;
		case 2:
			res = context.getString(R.string.yes);
			break;
		default:
			res = context.getString(R.string.no);
			break;
		}
		return res;
	}
	
	public static String getUserStatusStr(Context context, int yc) {
		String res = ""; 
		
		// Same mapping as getIsPresotreStr but with user labels: 2 means a prestore user and any
		// other value does not.
		switch(yc){
		case 0:
			res = context.getString(R.string.no_prestore_user);
			break;
		case 2:
			res = context.getString(R.string.prestore_user);
			break;
		default:
			res = context.getString(R.string.no_prestore_user);
			break;
		}
		return res;
	}
	
}
