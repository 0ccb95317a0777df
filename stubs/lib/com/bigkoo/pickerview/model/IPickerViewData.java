// Stand-in for Android-PickerView's IPickerViewData: the text an option bean shows in OptionsPickerView.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
