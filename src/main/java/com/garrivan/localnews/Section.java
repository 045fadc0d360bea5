/*
 * Stores a section's string attributes by key and its categories in the order they were added;
 * setting a key again replaces its earlier value.
 */
package com.garrivan.localnews;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Section {
  private final Map<String, String> mAttributes = Maps.newHashMap();
  private final List<Category> mCategories = Lists.newArrayList();

  public String getAttribute(String inKey) {
    return mAttributes.get(inKey);
  }

  public List<Category> getCategories() {
    // The returned list is a read-only view, so callers see later additions but must use
    // addCategory to change it.
    return Collections.unmodifiableList(mCategories);
  }

  public void addCategory(Category inCategory) {
    mCategories.add(inCategory);
  }

  public void setAttribute(String inKey, String inValue) {
    mAttributes.put(inKey, inValue);
  }
}
