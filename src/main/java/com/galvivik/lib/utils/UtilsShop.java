/*
 * Supplies the product ids shown in the shop and marks one of them as on sale. The two
 * social-reward ids are offered only until their default-preference flags are set to true.
 */
package com.galvivik.lib.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class UtilsShop {

	private static final String inSale						="coins_2017_1400";
	
	/**
	 * Verifica si el producto está en oferta
	 */
	public static boolean isInSale(String sku)
	{
		// Only an exact, case-sensitive match with inSale counts as on sale, and a null sku throws
		// NullPointerException.
		if(sku.equals(inSale))
			return true;
		else
			return false;
	}
	
	/**
	 * Lista de productos que se mostraran en el mercado
	 */
	public static ArrayList<String> getSkuList(Context ctx)
	{
		ArrayList<String> skuList = new ArrayList<String>();
		skuList.add("coins_2017_20");
		skuList.add("coins_2017_50");
		skuList.add("coins_2017_150");
		skuList.add("coins_2017_450");
		skuList.add("coins_2017_1400");
		skuList.add("coins_2017_3500");
		skuList.add("coins_2017_9000");
		skuList.add("coins_2017_VIDEO");
		
		// Both flags default to false, so a fresh install gets 10 ids. With one flag true the list
		// has 9 ids, and with both true it has 8.
		if(!PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("PREF_FB_APP_SHARE", false))skuList.add("coins_2017_FB_share");
		if(!PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("PREF_FB_PAGE_LIKED", false))skuList.add("coins_2017_FB_like");
		

		
		return skuList;
	}


}
