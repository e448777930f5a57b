/*
 * Callbacks the add-person presenter uses to report the result of adding a person.
 */
package com.ralsaza.video.ui.org;

import com.ralsaza.video.base.BaseUiInterface;

public interface AddPersonView extends BaseUiInterface {
  void AddPersonOk();
  void AddPersonFail();
}
