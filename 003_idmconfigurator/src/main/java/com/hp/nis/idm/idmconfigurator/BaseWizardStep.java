package com.hp.nis.idm.idmconfigurator;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class BaseWizardStep extends JPanel{


	/**
	 * A null titles or details array just skips that section; the blank spacer label is always
	 * added.
	 */
	public BaseWizardStep(String[] titles, String[] details){
		super(new BorderLayout());
                Font font = null;
                String fontName = null;
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		if(titles != null){
			JLabel[] tLables = new JLabel[titles.length];
			for(int i=0; i<titles.length; i++){
				tLables[i] = new JLabel(titles[i]);
                                //reset the font of the title to be bigger than the details
                                font = tLables[i].getFont();
                                fontName = font.getFamily();
                                // Titles keep their default family but become bold 14; detail
                                // labels keep the default font.
                                font = new Font(fontName, Font.BOLD, 14);
                                tLables[i].setFont(font);
				panel.add(tLables[i]);
			}
		}
		panel.add(new JLabel(" "));
		if(details != null){
			JLabel[] descrip = new JLabel[details.length];
			for(int i=0; i<details.length; i++){
				descrip[i] = new JLabel(details[i]);
				panel.add(descrip[i]);
			}
		}
		// The heading panel takes only the NORTH region, leaving the others free.
		this.add(panel, BorderLayout.NORTH);
	}

	abstract public void fillInFields(Object data);

	/**
	 * Navigation is linear by default, with no bounds check; step 0 going back gives -1.
	 */
	public int getNextStep(int curStep){
		return curStep + 1;
	}

	public int getPreviousStep(int curStep){
		return curStep - 1;
	}


	/** Called after validateStep() returns true.  */
	public void next(){
		return;
	}

	/** 
	 * Called after the back button is pressed.  It is called regardless of the
	 * current state of the step -- validateStep() is not checked.
	 */
	public void back(){
		return;
	}

	/**
	 * Called before next() in order to check the validity of the current steps
	 * data.
	 * @return If all the data is valid, the method should return null.  If the method
	 * returns a String, the wizard will display an error message using the
	 * String's text.
	 */
	public String validateStep(){
		return null;
	}

	/** Called before an action listener attached to an OK button type slot executes. */
	public void finish(){
		return;
	}

	/** Called before an action listener attached to a CANCEL button type slot executes. */
	public void cancel(){
		return;
	}

	/** Resets the state of the wizard to its original settings. */
	public void startOver(){
		return;
	}

	/** Called before an action listener attached to a RESTART button type slot executes. */
	public void start(){
		return;
	}


	/** Override this method to turn on or off display of the CLOSE button on the wizard*/
	public boolean useClose(){
		return false;
	}

	/**
	 * Override this to control which buttons on the wizard should be enabled.  The initial
	 * int that is passed in is the current enabled buttons.  To turn off a button simply
	 * use a bitwise operator on the <code>defBtnIDs</code> int.
	 */
	public int getEnabledButtons(int defBtnIDs){
		// By default every button passed in stays enabled.
		return defBtnIDs;
	}

}
