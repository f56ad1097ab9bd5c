/*
 * Caches one JGoodies PresentationModel per Model and creates it on first request, so later calls
 * with an equal Model return the same instance; nothing in the class removes entries.
 */
package com.hp.nis.idm.idmtreecomponent.util;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.beans.Model;

import java.util.HashMap;
import java.util.Map;

public class PresentationModelManager {

    private Map<Model, PresentationModel> presentationModels = new HashMap<Model, PresentationModel>();

    public PresentationModelManager() {
        // nothing
    }

    public PresentationModel getPresentationModel(Model model) {
        if (!presentationModels.containsKey(model)) {
            presentationModels.put(model, new PresentationModel(model));
        }
        return presentationModels.get(model);
    }
}
