/*
 * Holds one side, HIGH or LOW, of an alert's limits: the limit value, the alert type, the active
 * and audible flags, a sound and a comment. Each setter that takes a sender replaces its value
 * through ICSValueFactory only when the new value differs, then reports the change with
 * alert.fireAlertChanged, the direction and a change code. Whether the limit can be switched on,
 * and whether it has triggered, comes from comparing it with the bid, ask or last quote that the
 * alert type selects. save and load map this state to and from a DOM element named after the
 * direction.
 */
package com.brataza.brokerage.startrader.push.alerts;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.alerts.AlertConfigurationException;
import com.brataza.service.bm.marketdata.push.alerts.IAlert;
import com.brataza.service.bm.marketdata.push.alerts.IAlertLimit;
import com.brataza.service.clientcore.csvalues.ICSAlertLimit;
import com.brataza.service.clientcore.csvalues.ICSAlertSoundName;
import com.brataza.service.clientcore.csvalues.ICSAlertType;
import com.brataza.service.clientcore.csvalues.ICSComment;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.core.sound.Sound;
import com.brataza.service.core.sound.SoundManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AlertLimit implements IAlertLimit{

    /**
     * limit and sound start null and are created only by setLimit, setSound or load, so getLimit
     * and getSound can return null.
     */
    ICSAlertLimit limit=null;
    Integer direction = null;
    ICSAlertSoundName sound=null;
    Boolean active=new Boolean(false);
    Boolean audible=new Boolean(true);
    /**
     * comment and alertType start as empty factory values, not null, so the setters,
     * getActualAlertLimit and save call methods on them without null checks.
     */
    ICSComment comment= OSGiServices.get(ICSValueFactory.class).get(ICSComment.class);
    ICSAlertType alertType=OSGiServices.get(ICSValueFactory.class).get(ICSAlertType.class);


    Alert alert;

    /**
     * Restores a saved limit; load throws AlertConfigurationException for an unknown element name
     * or a missing required attribute.
     */
    AlertLimit (Alert a, Object sender, Element element) throws AlertConfigurationException {
        alert=a;
        load(sender, element);
    }

    AlertLimit (Alert a, Integer direction) {
        this.direction=direction;
        alert=a;
    }

    public IAlert getAlert () {
        return alert;
    }

    public void setComment(Object sender, String s) {
        // If the factory rejects s, the error is logged and the old comment is kept, but
        // COMMENT_CHANGE is still fired.
        if (!comment.getLocalizedValue().equals(s)) {
            try{
                comment=OSGiServices.get(ICSValueFactory.class).getLocalized(ICSComment.class,s);
            } catch (CSValueException e) { alert.logger.log(1, e);}
            alert.fireAlertChanged(sender, direction, IAlert.COMMENT_CHANGE);
        }
    }

    public ICSComment getComment() {
        return comment;
    }

    public void setSound (Object sender, String n) {

        // Creates an empty sound on first use so its localized value, which may be null, can be
        // compared with n.
        if (sound==null)
            sound=OSGiServices.get(ICSValueFactory.class).get(ICSAlertSoundName.class);

        String val=sound.getLocalizedValue();

        if (!(val!=null && val.equals(n))) {
            try {
                sound=OSGiServices.get(ICSValueFactory.class).getLocalized(ICSAlertSoundName.class,n);
            } catch (CSValueException e) {  alert.logger.log(1, e); }

            alert.fireAlertChanged(sender, direction, IAlert.SOUND_CHANGE);
        }

    }

    public ICSAlertSoundName getSound() {
        return sound;
    }


    /**
     * Plays only when audible and a non-null sound is set; if SoundManager returns no Sound for
     * the system value, nothing plays.
     */
    public void playSound() {
        if (isAudible()) {
            Sound player=null;
            if (sound!=null && !sound.isNull()) {
                  player=OSGiServices.get(SoundManager.class).getSound(sound.getSystemValue());
            }
            if (player!=null) player.play();
        }
    }

    public Boolean getAudible() {
        return audible;
    }

    public boolean isAudible(){
        return audible.booleanValue();
    }

    public void setAudible(Object sender, boolean booleanValue) {
        if (audible.booleanValue()!=booleanValue) {
            audible=new Boolean(booleanValue);
        } else return;
        alert.fireAlertChanged(sender, direction, IAlert.AUDIBLE_CHANGE);
    }

    /**
     * The alert type selects which quote the limit is compared with, so the active state is
     * re-evaluated with this limit as sender. Because setActive also switches on, this can turn an
     * inactive limit on as well as off.
     */
    public void setAlertType(Object sender, String s) {
        if (!alertType.getLocalizedValue().equals(s)) {
            try {
                alertType=OSGiServices.get(ICSValueFactory.class).getLocalized(ICSAlertType.class,s);
            } catch (CSValueException e) { alert.logger.log(1, e);    }
            setActive(this, canBeActivated());
            alert.fireAlertChanged(sender, direction, IAlert.ALERT_TYPE_CHANGE);
        }
    }

    public ICSAlertType getAlertType() {
      return alertType;
    }

        /**
         * Returns null while alert.firstLevel is null. Otherwise system value "B" picks the bid,
         * "A" picks the ask, and any other value, including the empty default, picks the last
         * quote.
         */
        public ICSValue getActualAlertLimit() {
        if (alert.firstLevel==null) return null;
        ICSValue compar=null;
        if ("B".equals(alertType.getSystemValue())) {
            compar=alert.getBid();
        } else if ("A".equals(alertType.getSystemValue()))
            compar=alert.getAsk();
        else
            compar=alert.getLastQuote();
        return compar;
    }


    public ICSAlertLimit getLimit() {
        return limit;
    }

    public void setLimit(Object sender, String l) {

        // The factory is skipped only when a non-null, non-empty limit already has localized value
        // l.
        if (!(limit != null && !limit.isNull() && limit.getLocalizedValue().equals(l))) {
            try{
                limit=OSGiServices.get(ICSValueFactory.class).getLocalized(ICSAlertLimit.class,l);
            } catch (CSValueException e) { alert.logger.log(1, e);}
        } else
            return;

        // An active limit that would no longer be allowed on is switched off, which fires
        // ACTIVE_CHANGE in place of LIMIT_CHANGE.
        if (!canBeActivated() && active) {
            setActive(this, false);
        } else {
           alert.fireAlertChanged(sender, direction, IAlert.LIMIT_CHANGE);
        }

    }

    public Boolean getActive() {
        return active;
    }

    /**
     * Sets the flag directly, with no canBeActivated check, no updateAlertState and no event; a
     * null val makes isActive, setActive(Object, boolean) and save throw NullPointerException.
     */
    public void setActive(Boolean val) {
        active=val;
    }

    public boolean isActive() {
        return active.booleanValue();
    }

    public Integer getDirection() {
        return this.direction;
    }

    public void setDirection(Integer i) {
        this.direction=i;
    }

    public boolean isLow() {
        return IAlert.LOW.equals(direction);
    }

    public boolean isHigh() {
        return IAlert.HIGH.equals(direction);
    }

    /**
     * With direction d, the limit triggers when the quote's compareTo against the limit returns 0
     * or d. A missing limit or quote, or a quote whose system value parses to 0.0, never triggers;
     * a non-numeric quote throws NumberFormatException.
     */
    public boolean isTriggered() {
        ICSValue comp=getActualAlertLimit();
        boolean isEmpty =(CSValueHelper.checkForEmpty(limit) || CSValueHelper.checkForNull(comp));
        if (!isEmpty && Double.valueOf(comp.getSystemValue()).doubleValue()!=0.) {
            int i=comp.compareTo(limit);
            if (i==0 || i==direction.intValue()) {
                return true;
            } else
                return false;
        } else
            return false;
    }

    public boolean canBeActivated() {
        return canBeActivated(this.limit);
    }

    /**
     * Switching on needs comp.compareTo(limit) to equal -d, the opposite of the trigger condition,
     * so a newly active limit has not yet triggered. A limit equal to the current quote gives 0
     * and is refused for any nonzero direction.
     */
    public boolean canBeActivated(ICSAlertLimit limit) {

        if (CSValueHelper.checkForNull(limit)) return false;
        ICSValue comp=getActualAlertLimit();
        if (CSValueHelper.checkForNull(comp)) return false;
        int i=-1*comp.compareTo(limit);
        return i==direction.intValue();
    }

    private void applyActiveState(Object sender, boolean bool) {
        this.active=new Boolean(bool);
        alert.updateAlertState();
        alert.fireAlertChanged (sender, direction, IAlert.ACTIVE_CHANGE);
    }

    /**
     * Switching off always succeeds; switching on is silently refused when canBeActivated is
     * false; a request for the current state does nothing, so applyActiveState runs only on a real
     * change.
     */
    public synchronized void setActive(Object sender, boolean bool){
        if (this.active) {
            // turn the alert off
            if (!bool) applyActiveState(sender, bool);
        } else {
            // try to turn the alert on
            if (bool && canBeActivated()) applyActiveState(sender, bool);
        }
    }

    /**
     * The element is named HIGH for the HIGH direction and LOW for every other value, including
     * null. A null limit or sound is written as an empty string, and any exception makes the
     * method return null.
     */
    public Element save(Document document) {

        Element alertLimitEl=null;

        try {
            String dir = (IAlert.HIGH.equals(direction) ? "HIGH" : "LOW");
            String limitStr = CSValueHelper.checkForNull(limit) ? "" : limit.getSystemValue();
            String alertTypeStr = alertType.getSystemValue();
            String commentStr = comment.getSystemValue();
            String audibleStr = audible.toString();
            String activeStr = active.toString();
            String soundStr = CSValueHelper.checkForNull(sound) ? "" : sound.getSystemValue();

            // create new alertLimitElement
            alertLimitEl = document.createElement(dir);
            alertLimitEl.setAttribute("LIMIT", limitStr);
            alertLimitEl.setAttribute("ALERT_TYPE", alertTypeStr);
            alertLimitEl.setAttribute("ACTIVE", activeStr);
            alertLimitEl.setAttribute("AUDIBLE", audibleStr);
            alertLimitEl.setAttribute("SOUND", soundStr);
            alertLimitEl.setAttribute("COMMENT", commentStr);

        } catch (Exception e) {
            alertLimitEl = null;
        }

        return alertLimitEl;
    }

    /**
     * Error codes are 4 for the element name, 3 for LIMIT, 5 for ACTIVE and 6 for AUDIBLE. Empty
     * SOUND, COMMENT or ALERT_TYPE attributes, and factory failures, keep the current value. No
     * change events are fired.
     */
    public void load(Object sender, Element element) throws AlertConfigurationException {

        String nodeName = element.getNodeName();

        if ("HIGH".equals(nodeName)) {
            this.direction = IAlert.HIGH;
        } else if ("LOW".equals(nodeName)) {
            direction = IAlert.LOW;
        } else {
            throw new AlertConfigurationException(4, nodeName + " does not match any direction");
        }

        String l = element.getAttribute("LIMIT");
        if (l == null) throw new AlertConfigurationException(3, "cannot load limit");

        try {
            // Uses get with the system value, not getLocalized, to match the system values that
            // save writes.
            limit = OSGiServices.get(ICSValueFactory.class).get(ICSAlertLimit.class, l);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String attrActive = element.getAttribute("ACTIVE");
        if (attrActive == null) throw new AlertConfigurationException(5, "cannot load active state");
        active = Boolean.valueOf(attrActive);


        String attrSound = element.getAttribute("SOUND");
        if (attrSound != null && attrSound.length() != 0) {
            try {
                sound = OSGiServices.get(ICSValueFactory.class).get(ICSAlertSoundName.class, attrSound);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        String attrAudible = element.getAttribute("AUDIBLE");
        if (attrAudible == null || attrAudible.length() == 0) throw new AlertConfigurationException(6, "cannot load audible state");
        audible = Boolean.valueOf(attrAudible);


        String attrComment = element.getAttribute("COMMENT");
        if (attrComment != null && attrComment.length() > 0) {
            try {
                comment = OSGiServices.get(ICSValueFactory.class).get(ICSComment.class, attrComment);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        String alertTypeStr = element.getAttribute("ALERT_TYPE");
        if (alertTypeStr != null && alertTypeStr.length() > 0) {
            try {
                alertType = OSGiServices.get(ICSValueFactory.class).get(ICSAlertType.class, alertTypeStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Every value is copied so the clone changes independently, but both share one Alert. A null
     * limit or sound stays null in the clone.
     */
    public IAlertLimit clone() {
        AlertLimit clone = new AlertLimit(this.alert, new Integer(direction.intValue()));
        clone.limit=(limit==null) ? null : (ICSAlertLimit)limit.cloneObject();
        clone.active=new Boolean(active.booleanValue());
        clone.audible=new Boolean(audible.booleanValue());
        clone.sound=(sound==null) ? null : (ICSAlertSoundName)sound.cloneObject();
        clone.comment=(ICSComment)comment.cloneObject();
        clone.alertType=(ICSAlertType) alertType.cloneObject();
        return clone;
    }



}
