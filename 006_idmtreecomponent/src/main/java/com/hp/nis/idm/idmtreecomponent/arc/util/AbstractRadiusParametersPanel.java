/*
 * Builds the shared base for RADIUS parameter panels. It keeps a display state and hands every
 * state change to the subclass's updateViewState. It tags the short-name and secret fields with
 * validation message keys. It swaps both secret fields onto masked documents whose masking one
 * show-secrets checkbox toggles. It also paints validation results onto field containers and a
 * message label. The subclass supplies the controls through getters. setupValidationProperties
 * must run before updateValidationView, because routing reads the first message key stored on each
 * field.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.idm.idmtreecomponent.util.gui.MaskedDocumentFilter;
import com.hp.nis.idm.idmtreecomponent.util.gui.MaskedPlainDocument;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public abstract class AbstractRadiusParametersPanel extends JPanel implements RadiusParametersPanel {
    /**
     *  All clients view display states
     */
    public static final int ENABLED = 0;
    /**
     * The four display states; each subclass decides in updateViewState which controls each state
     * enables.
     */
    public static final int DISABLED = 1;
    public static final int ACTIVE = 2;
    public static final int INACTIVE = 3;
    
    /**
     * Starts at 0, which is ENABLED, until setState is called; setState does not check that the
     * value is one of the four constants.
     */
    private int state;

    /**
     * One model is reused for every report; each call replaces its result before the label is
     * built from it.
     */
    private ValidationResultModel validationResulModel = new DefaultValidationResultModel();

    protected abstract void updateViewState();

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // The state is stored before updateViewState runs, so the subclass reads the new value
        // through getState.
        this.state = state;
        updateViewState();
    }

    protected void setupValidationProperties() {
        ValidationComponentUtils.setMessageKey(getTxtShortName(),
                "RadiusParameterss.ShortName");
        // Both secret fields share one key, so a result for either field is routed to the same
        // message label and both containers.
        ValidationComponentUtils.setMessageKey(getTxtSharedSecret(),
                "RadiusParameterss.SharedSecret");
        ValidationComponentUtils.setMessageKey(getTxtConfirmedSecret(),
                "RadiusParameterss.SharedSecret");
    }

    protected void setupShareSecretMasking() {
        // Collecting both filters lets a single listener mask or unmask the two secret fields
        // together.
        Collection< MaskedDocumentFilter > documentFilters = new HashSet< MaskedDocumentFilter >();
        documentFilters.add( addMaskingCapability( getTxtSharedSecret() ) );
        documentFilters.add( addMaskingCapability( getTxtConfirmedSecret() ) );

        getChkShowSecrets().addActionListener( new ShowSecretsListener( documentFilters ) );
    }

    /**
     * Must run before the field holds text that matters, since the field's document is replaced by
     * a new masked one whose filter is returned for toggling.
     */
    private MaskedDocumentFilter addMaskingCapability(JTextField textField) {
        AbstractDocument document = new MaskedPlainDocument();
        MaskedDocumentFilter documentFilter = new MaskedDocumentFilter( document );
        document.setDocumentFilter( documentFilter );
        textField.setDocument( document );

        return documentFilter;
    }

    public void updateValidationView(ValidationResult result, String messageKey) {
        // Message routing depends on these keys, so setupValidationProperties must have run first;
        // any other key, such as a radius server key, matches neither branch and is ignored.
        String sharedSecretKey = ValidationComponentUtils.getMessageKeys( getTxtSharedSecret() )[0].toString();
        String shortNameKey = ValidationComponentUtils.getMessageKeys( getTxtShortName() )[0].toString();

        if ( messageKey.equals( shortNameKey ) ) {
            updateValidationView( getLblShortNameMessage(), result, messageKey,
                    getTxtShortName().getParent() );
        }
        else if ( messageKey.equals( sharedSecretKey ) ) {
            // A shared-secret result colours the containers of both secret fields, e.g. key
            // "RadiusParameterss.SharedSecret" reaches this branch.
            updateValidationView( getLblSharedSecretMessage(), result, messageKey,
                    getTxtSharedSecret().getParent(), getTxtConfirmedSecret().getParent() );
        }
    }

    private void updateValidationView(JLabel message, ValidationResult result,
            String messageKey, Container... containers) {
        /* Update background of all containers of parameters */
        for ( Container container : containers ) {
            // Each field's parent container is recoloured by the result's severity rather than the
            // field alone.
            ValidationComponentUtils.updateComponentTreeSeverityBackground(
                    container, result );
        }

        /* Update message of the descriptor field */
        validationResulModel.setResult( result );
        JLabel label = ValidationResultViewFactory
                .createReportIconAndTextLabel( validationResulModel );
        message.setIcon( label.getIcon() );
        // Strips the key plus a space from the report text, so a report written as the key
        // followed by a message shows only the message; the key is used as a regular expression,
        // so its dots match any character.
        message.setText( label.getText().replaceAll( messageKey + " ", "" ) );
    }

    /**
     * Recurses into JPanels and enables only their children, never the panel itself; any other
     * component, container or not, is toggled directly.
     */
    protected void enableComponents(boolean enable,
            Component... components) {
        for ( Component component : components ) {
            if ( component instanceof JPanel ) {
                JPanel panel = (JPanel) component;
                enableComponents( enable, panel.getComponents() );
            }
            else {
                component.setEnabled( enable );
            }
        }
    }

    private class ShowSecretsListener implements ActionListener {
        private Collection< MaskedDocumentFilter > documentFilters;

        /**
         * Wraps a single filter in an unmodifiable singleton collection.
         */
        public ShowSecretsListener(MaskedDocumentFilter documentFilter) {
            this.documentFilters = Collections.singleton( documentFilter );
        }

        public ShowSecretsListener(Collection< MaskedDocumentFilter > documentFilters) {
            this.documentFilters = documentFilters;
        }

        public void actionPerformed(ActionEvent e) {
            JCheckBox checkBox = (JCheckBox) e.getSource();
            for ( MaskedDocumentFilter documentFilter : documentFilters ) {
                // A ticked checkbox means show, so masking is the inverse of the selection.
                documentFilter.setMasked( !checkBox.isSelected() );
            }
        }
    }
}
