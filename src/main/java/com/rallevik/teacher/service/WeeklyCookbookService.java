/*
 * Fetches recipe lists from the server in two ways. One is a weekly list by organisation and date
 * (KJ04002), the other a monthly list by person, person type, organisation and month (KJ04001).
 * Both methods build the shared request, post it through CallPostService and parse Recipe entries
 * into the same RecipeResponse type. A null or empty reply yields an empty RecipeResponse rather
 * than null.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.Recipe;
import com.rallevik.teacher.newbeans.RecipeResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class WeeklyCookbookService {

	/** "一周食谱"列表 获取(KJ04002)
	 * @param orgId
	 * @param recipeDate
	 * @return
	 */
	public static RecipeResponse getRecipe(String orgId, String recipeDate) {
		// The default result, kept when the reply is null or empty.
		RecipeResponse recipeResponse = new RecipeResponse();

		String xmlmsg;
		xmlmsg = "<Root><BizCode>"
				+ "KJ04002"
				+ "</BizCode><ClientType>"
				+ "Android_Phone_Teacher"
				+ "</ClientType><ClientOS>"
				+ CommonUtils
						.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>"
				+ GlobleApplication.getInstance().getVersion()
				+ "</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[<Request><OrgId>" + orgId
				+ "</OrgId><RecipeDate>" + recipeDate
				+ "</RecipeDate></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);

		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			// Recipe elements map to Recipe objects. getMonthRecipe uses the same mapping, so both
			// lists come back in one model.
			recipeResponse = (RecipeResponse) Object2Xml.getObject(response,
					RecipeResponse.class, "Recipe", Recipe.class);
		}

		return recipeResponse;
	}
	
	/** 月食谱列表 获取(KJ04001)
	 * @param personid  
	 * @param personType
	 * @param orgId
	 * @param Month
	 * @return
	 */
	public static RecipeResponse getMonthRecipe(String personid,
			String personType, String orgId, String Month) {
		// Same empty default as the weekly method. Callers can test the list inside rather than
		// checking for null.
		RecipeResponse recipeResponse = new RecipeResponse();

		String xmlmsg;
		xmlmsg = "<Root><BizCode>"
				+ "KJ04001"
				+ "</BizCode><ClientType>"
				+ "Android_Phone_Teacher"
				+ "</ClientType><ClientOS>"
				+ CommonUtils
						.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>"
				+ GlobleApplication.getInstance().getVersion()
				+ "</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[<Request><PersonId>" + personid
				+ "</PersonId><PersonType>" + personType
				+ "</PersonType><OrgId>" + orgId + "</OrgId><Month>" + Month
				+ "</Month></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);

		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			recipeResponse = (RecipeResponse) Object2Xml.getObject(response,
					RecipeResponse.class, "Recipe", Recipe.class);

		}
		return recipeResponse;
	}

}
