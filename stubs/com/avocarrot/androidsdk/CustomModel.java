// Stand-in for the Avocarrot SDK: one loaded native ad's texts.
package com.avocarrot.androidsdk;

public class CustomModel {
    private final String _title, _description, _ctaText;

    CustomModel(String title, String description, String ctaText) {
        _title = title;
        _description = description;
        _ctaText = ctaText;
    }

    public String getTitle() {
        return _title;
    }

    public String getDescription() {
        return _description;
    }

    public String getCTAText() {
        return _ctaText;
    }
}
