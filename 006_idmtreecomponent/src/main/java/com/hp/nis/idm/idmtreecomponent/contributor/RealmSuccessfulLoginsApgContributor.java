package com.hp.nis.idm.idmtreecomponent.contributor;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RegionDef;
import com.hp.nis.idm.idmtreecomponent.chart.SuccessfulLoginsPerApgChart;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.RealmSuccessfulLoginsPerApgDataProvider;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;

/**
 * Contributes a content panel to the main idmtreecomponent tab container
 * holding RADIUS successful logins by <code>AccessPolicyGroup</code> for a
 * <code>Realm</code>.
 */
public class RealmSuccessfulLoginsApgContributor implements ContentContributorIF {

    /**
     * Loaded once at class initialization. No other contributor uses this chart's title key.
     */
    public static final String FRIENDLY_NAME =
        new Resource("com.hp.nis.idm.idmtreecomponent.resource.successfulLoginsPerApgChart").getString("title");

    /**
     * Returns the content panel
     */
   public ContentPanel getContent(NetMgmtNavObject no, NetMgmtTabView tab, int cloneID, String ctabID, RegionDef rdef) {                
       // The model must be a Realm, or the cast fails with ClassCastException. The realm and
       // cloneID go to a provider that is new on each call.
       return new SuccessfulLoginsPerApgChart (
               new RealmSuccessfulLoginsPerApgDataProvider ((Realm) no.getModel(), cloneID));
    }

    /**
     * Identifier for this contributor
     */
    public String getContributorID() {
        // A literal string, not derived from the class name.
        return "RealmSuccessfulLoginsApgContributor";
    }

    /**
     * Description of the content represented for this contributor
     */
    public String getFriendlyName() {
        return FRIENDLY_NAME;
    }

    /**
     * Null means this panel has no help context.
     */
    public String getHelpContextID() {
        return null;
    }
 }
