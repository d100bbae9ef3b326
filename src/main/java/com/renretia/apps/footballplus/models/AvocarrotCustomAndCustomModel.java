/*
 * Immutable pair that keeps a loaded ad model together with the AvocarrotCustom that produced it,
 * so the Avocarrot pool hands out both at once.
 */
package com.renretia.apps.footballplus.models;

import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.CustomModel;

/**
 * A pooled Avocarrot ad: the model together with the AvocarrotCustom that loaded it.
 */
public class AvocarrotCustomAndCustomModel {
    private final AvocarrotCustom _avocarrotCustom;
    private final CustomModel _avocarrotCustomModel;

    public AvocarrotCustomAndCustomModel(AvocarrotCustom avocarrotCustom, CustomModel avocarrotCustomModel) {
        _avocarrotCustom = avocarrotCustom;
        _avocarrotCustomModel = avocarrotCustomModel;
    }

    public AvocarrotCustom getAvocarrotCustom() {
        return _avocarrotCustom;
    }

    public CustomModel getAvocarrotCustomModel() {
        return _avocarrotCustomModel;
    }
}
