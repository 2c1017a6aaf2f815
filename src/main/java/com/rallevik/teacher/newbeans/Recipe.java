/*
 * Holds eleven strings for one entry: ids for the recipe, organisation and time group, the time
 * group name, the recipe date, the food's name, number, unit, image and content, and a creation
 * date. Every setter stores its argument as given, with no parsing or validation.
 */
package com.rallevik.teacher.newbeans;

import java.io.Serializable;

/**
 * 食谱子对象
 */
public class Recipe implements Serializable {
	private String RecipeId;
	private String OrgId;
	/**
	 * The recipe date and the creation date are separate strings; neither is derived from the
	 * other.
	 */
	private String RecipeDate;
	/**
	 * The time group has an id and a separately stored name; setting one does not update the
	 * other, so both must be set to stay consistent.
	 */
	private String TimeGroupId;
	private String TimeGroupName;
	private String FoodName;
	/**
	 * The amount is split over two fields: FoodNum holds the number as text and FoodUnit holds its
	 * unit, so showing a quantity such as 2 with its unit needs both.
	 */
	private String FoodNum;
	private String FoodUnit;
	private String FoodImage;
	private String FoodContent;
	private String CreateDate;

	public String getRecipeId() {
		return RecipeId;
	}

	public void setRecipeId(String recipeId) {
		RecipeId = recipeId;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getTimeGroupId() {
		return TimeGroupId;
	}

	public void setTimeGroupId(String timeGroupId) {
		TimeGroupId = timeGroupId;
	}

	public String getTimeGroupName() {
		return TimeGroupName;
	}

	public void setTimeGroupName(String timeGroupName) {
		TimeGroupName = timeGroupName;
	}

	public String getFoodName() {
		return FoodName;
	}

	public void setFoodName(String foodName) {
		FoodName = foodName;
	}

	public String getFoodNum() {
		return FoodNum;
	}

	public void setFoodNum(String foodNum) {
		FoodNum = foodNum;
	}

	public String getFoodUnit() {
		return FoodUnit;
	}

	public void setFoodUnit(String foodUnit) {
		FoodUnit = foodUnit;
	}

	public String getFoodImage() {
		return FoodImage;
	}

	public void setFoodImage(String foodImage) {
		FoodImage = foodImage;
	}

	public String getFoodContent() {
		return FoodContent;
	}

	public void setFoodContent(String foodContent) {
		FoodContent = foodContent;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	/**
	 * The RecipeDate accessors come last in the class even though the field is declared third;
	 * order has no effect on behaviour.
	 */
	public String getRecipeDate() {
		return RecipeDate;
	}

	public void setRecipeDate(String recipeDate) {
		RecipeDate = recipeDate;
	}

}
