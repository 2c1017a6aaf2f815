/*
 * Response bean built on BaseEntity whose only payload is RecipeList, a list of Recipe entries
 * with plain accessors.
 */
package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;

import java.util.List;

/**
 * 食谱应答（KJ04001、KJ04002）
 */
public class RecipeResponse extends BaseEntity {
    private List<Recipe> RecipeList;

    public List<Recipe> getRecipeList() {
        return RecipeList;
    }

    public void setRecipeList(List<Recipe> recipeList) {
        RecipeList = recipeList;
    }
}
