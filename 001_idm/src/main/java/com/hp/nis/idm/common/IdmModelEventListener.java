/*
 * Turns model repository callbacks into Observer notifications. Adding the first Observer calls
 * start, which registers this listener with ModelEventDispatcher for each configured class and
 * creates or restarts a DelayedUpdater. Removing the last Observer calls stop, which halts the
 * updater and unregisters. Each callback whose bit is set in mode wraps the change in a
 * ModelChangeEvent and hands it to the updater. The dispatcher, built with delay and maxDelay,
 * calls dispatchEvents with a List, which is forwarded to the Observers.
 */
package com.hp.nis.idm.common;

import com.hp.clay.DelayedEventDispatcher;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.ModelEventListener;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableObject;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Listener for changes to the IDM model.
 */
public class IdmModelEventListener extends Observable
        implements ModelEventListener, IdmUpdater
{
    /**
     * One bit per callback. For example, mode OBJECT_CHANGES, 0x38, forwards object adds, deletes
     * and updates and drops all attribute changes. ALL_CHANGES is 0x3F.
     */
    public final static int ATTRIBUTE_ADDED =       0x0001;
    public final static int ATTRIBUTE_DELETED =     0x0002;
    public final static int ATTRIBUTE_UPDATED =     0x0004;
    public final static int OBJECT_ADDED =          0x0008;
    public final static int OBJECT_DELETED =        0x0010;
    public final static int OBJECT_UPDATED =        0x0020;

    public final static int ATTIBUTE_CHANGES =
            ATTRIBUTE_ADDED | ATTRIBUTE_DELETED | ATTRIBUTE_UPDATED;

    public final static int OBJECT_CHANGES =
            OBJECT_ADDED | OBJECT_DELETED | OBJECT_UPDATED;

    public final static int ALL_CHANGES = OBJECT_CHANGES | ATTIBUTE_CHANGES;

    /**
     * These defaults apply unless the four-argument constructor supplies delay and maxDelay.
     */
    public final static int DEFAULT_DELAY = 5 * 1000; // 5 seconds
    public final static int DEFAULT_MAX_DELAY = 10 * 1000; // 10 seconds

    private int mode;
    /**
     * The varargs array from the constructor, kept as given. If it is empty, start registers
     * nothing and creates no updater.
     */
    private Class<? extends StorableObject> [] classes;
    /**
     * Null until the first start with at least one class; later starts reuse the same instance.
     */
    private DelayedUpdater delayedUpdater;
    private long delay = DEFAULT_DELAY;
    private long maxDelay = DEFAULT_MAX_DELAY;

    /**
     * Construct the event listener.
     * @param eventMode event mode the listener should respond to.
     * @param _classes classes to listen for
     */
    public IdmModelEventListener(
            int eventMode,
            Class<? extends StorableObject>... _classes)
    {
        mode = eventMode;
        classes = _classes;
    }

    /**
     * Construct the event listener.
     * @param eventMode event mode the listener should respond to.
     * @param delay delay passed to the event dispatcher
     * @param maxDelay maximum delay passed to the event dispatcher
     * @param _classes classes to listen for
     */
    public IdmModelEventListener(
            int eventMode, long delay, long maxDelay,
            Class<? extends StorableObject>... _classes)
    {
        this(eventMode, _classes);
        // Overriding after this() still takes effect, because the DelayedUpdater is built only in
        // start and reads delay and maxDelay in its constructor.
        this.delay = delay;
        this.maxDelay = maxDelay;
    }

    public synchronized void addObserver(Observer o)
    {
        // Only the change from zero to one Observer starts the listener, and it happens before the
        // Observer is added. Synchronization keeps the count check and the add together with
        // respect to deleteObserver.
        if (countObservers() == 0)
            start();

        super.addObserver(o);
    }

    public synchronized void deleteObserver(Observer o)
    {
        super.deleteObserver(o);

        // Stops when the count reaches zero. Deleting from an already empty set calls stop again,
        // because Observable ignores observers it does not hold.
        if (countObservers() == 0)
            stop();
    }

    public int getMode()
    {
        return mode;
    }

    /**
     * Changing the mode leaves the registrations as they are; callbacks keep arriving and are
     * filtered by the new bits.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void start()
    {
        //add this listener to the e-Clay model event dispatcher
        for (Class<? extends StorableObject> _class : classes)
        {
            ModelEventDispatcher.addListener(false, this, _class);
        }

        // With no classes, delayedUpdater stays null.
        if (classes.length > 0)
        {
            // The first start only constructs the updater. A later start calls start on the
            // existing one, undoing the stop made when the last Observer left.
            if (delayedUpdater == null)
            {
                delayedUpdater = new DelayedUpdater();
            }
            else
            {
                delayedUpdater.start();
            }
        }
    }

    public void stop()
    {
        // Covers stop before any start, and a listener built with no classes.
        if (delayedUpdater != null)
        {
            delayedUpdater.stop();
        }

        for (Class<? extends StorableObject> _class : classes)
        {
            ModelEventDispatcher.removeListener(this, _class);
        }
    }

    public void modelObjectAdded(RepositoryEvent repositoryEvent,
                                 StorableObject storableObject)
    {
        // Masking with the single bit and comparing to it tests just that bit. Signalling relies
        // on delayedUpdater having been set by start. The other five callbacks follow the same
        // pattern.
        if ((mode & OBJECT_ADDED) == OBJECT_ADDED)
        {
            delayedUpdater.signal(
                    new ModelChangeEvent(OBJECT_ADDED, storableObject, repositoryEvent));
        }
    }

    public void modelObjectDeleted(RepositoryEvent repositoryEvent,
                                   StorableObject storableObject)
    {
        if ((mode & OBJECT_DELETED) == OBJECT_DELETED)
        {
            delayedUpdater.signal(
                    new ModelChangeEvent(OBJECT_DELETED, storableObject, repositoryEvent));
        }
    }

    public void modelObjectUpdated(RepositoryEvent repositoryEvent,
                                   StorableObject storableObject)
    {
        if ((mode & OBJECT_UPDATED) == OBJECT_UPDATED)
        {
            delayedUpdater.signal(
                    new ModelChangeEvent(OBJECT_UPDATED, storableObject, repositoryEvent));
        }
    }

    public void modelAttributeAdded(RepositoryEvent repositoryEvent,
                                    StorableObject storableObject)
    {
        if ((mode & ATTRIBUTE_ADDED) == ATTRIBUTE_ADDED)
        {
            delayedUpdater.signal(
                    new ModelChangeEvent(ATTRIBUTE_ADDED, storableObject, repositoryEvent));
        }
    }

    public void modelAttributeDeleted(RepositoryEvent repositoryEvent,
                                      StorableObject storableObject)
    {
        if ((mode & ATTRIBUTE_DELETED) == ATTRIBUTE_DELETED)
        {
            delayedUpdater.signal(
                    new ModelChangeEvent(ATTRIBUTE_DELETED, storableObject, repositoryEvent));
        }
    }

    public void modelAttributeUpdated(RepositoryEvent repositoryEvent,
                                      StorableObject storableObject)
    {
        if ((mode & ATTRIBUTE_UPDATED) == ATTRIBUTE_UPDATED)
        {
            delayedUpdater.signal(
                    new ModelChangeEvent(ATTRIBUTE_UPDATED, storableObject, repositoryEvent));
        }
    }

    /**
     * Adapts DelayedEventDispatcher: signal feeds events in through handleEvent, and
     * dispatchEvents receives them back as a List.
     */
    private class DelayedUpdater extends DelayedEventDispatcher
    {

        public DelayedUpdater()
        {
            // The outer delay and maxDelay are read once, here.
            super(delay, maxDelay);
        }

        public void signal(ModelChangeEvent event)
        {
            handleEvent(event);
        }

        public void dispatchEvents(List events)
        {
            // Observable.notifyObservers does nothing unless the changed flag is set, and it
            // clears the flag again afterwards.
            setChanged();
            // Observers receive the dispatcher's List as the update argument. In this class, only
            // ModelChangeEvent objects are handed to handleEvent.
            IdmModelEventListener.this.notifyObservers(events);
        }
    }

    /**
     * Wrapper class passed to observers whenever there is a model change.
     */
    public static class ModelChangeEvent
    {
        /**
         * Each callback passes its own constant, so this holds exactly one of the six single-bit
         * values, never a combined mask.
         */
        private int changeType;
        private StorableObject storableObject;
        private RepositoryEvent repositoryEvent;

        public ModelChangeEvent(int changeType,
                       StorableObject storableObject,
                       RepositoryEvent repositoryEvent)
        {
            this.changeType = changeType;
            this.storableObject = storableObject;
            this.repositoryEvent = repositoryEvent;
        }

        /**
         * The type of change.
         * @return the type of change.
         */
        public int getChangeType()
        {
            return changeType;
        }

        /**
         * The object which has been added, deleted or updated.
         * @return the object which has been added, deleted or updated.
         */
        public StorableObject getStorableObject()
        {
            return storableObject;
        }

        /**
         * The repository event generated by the model change.
         * @return the repository event generated by the model change.
         */
        public RepositoryEvent getRepositoryEvent()
        {
            return repositoryEvent;
        }
    }
}
