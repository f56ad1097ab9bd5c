package com.hp.nis.idm.idmtreecomponent.util;

import com.hp.clay.StorableIterator;
import com.hp.clay.StorableObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jdesktop.swingworker.SwingWorker;

/**
 * A worker to retrieve, load and return StorableObjects of a certain Clay type asynchronously.<br>
 * The loading is split in two steps:
 * <ol>
 * <li>We use a StorableIterator to get a list of Storables <b>not</b> loaded in memory.</li>
 * <li>Each Storable is then loaded one by one while iterating.</li>
 * </ol>
 * 
 */
public class StorableObjectLoader extends SwingWorker<Map<Class<? extends StorableObject>, Set<? extends StorableObject>>, StorableObject> {
    /**
     * OBSERVE this property to get updated about which class we are currently loading objects of.
     */
    public static String LOADING_CLASS = "loadingClass";

    /**
     * OBSERVE this property to know the current progress of the loading.
     */
    public static String PROGRESS = "progress";
    
    /**
     * OBSERVE this property to know when the worker is finished already and you can collect the results with {@link #get()}.
     */
    public static String DONE = "done";
    
    /**
     * The Clay classes to load.
     */
    private Class<? extends StorableObject>[] classes;

    /**
     * Creates a new StorableObjectLoader.
     *
     * @param classes The classes to load. They MUST all extend StorableObject.
     */
    public StorableObjectLoader(Class<? extends StorableObject>... classes) {
        this.classes = classes;
    }

    /**
     * {@inheritDoc}
     */
    protected Map<Class<? extends StorableObject>, Set<? extends StorableObject>> doInBackground() {
        // 0 - prepare the result map
        Map<Class<? extends StorableObject>, Set<? extends StorableObject>> storableObjects = new HashMap<Class<? extends StorableObject>, Set<? extends StorableObject>>();
        
        // Null or empty classes give an empty map, and no loading or progress events are fired.
        if ((classes != null) && (classes.length > 0)) {
            // 1 - initiate the iterators and compute the total number of objects to load
            Map<Class<? extends StorableObject>, StorableIterator<? extends StorableObject>> storableIterators = new HashMap<Class<? extends StorableObject>, StorableIterator<? extends StorableObject>>();
            // All iterators are opened first, so the total is known before any progress is
            // reported.
            long storableObjectsCount = 0;
            for (Class<? extends StorableObject> storableClass : classes) {
                StorableIterator<? extends StorableObject> iterator = StorableObject.loadAllIterator(storableClass);
                storableObjectsCount += iterator.size();
                storableIterators.put(storableClass, iterator);
            }
            // 2 - load each class (in the given order) one by one using the iterator
            long storableObjectCounter = 0;
            // A null old value makes LOADING_CLASS fire for every class, even when the same class
            // repeats.
            for (Class<? extends StorableObject> storableClass : classes) {
                firePropertyChange(LOADING_CLASS, null, storableClass);
                StorableIterator<? extends StorableObject> iterator = storableIterators.get(storableClass);
                Set<StorableObject> loadedObjects = new HashSet<StorableObject>();
                // The set is put into the result before it is filled, so classes with no objects
                // still map to an empty set.
                storableObjects.put(storableClass, loadedObjects);
                while (iterator.hasNext()) {
                    StorableObject storableObject = iterator.next();
                    storableObject.load();
                    loadedObjects.add(storableObject);
                    // Computed in long before the cast. E.g. the 3rd of 8 objects gives 300 / 8 =
                    // 37, and the last object gives 100.
                    setProgress((int) ((100 * ++storableObjectCounter) / storableObjectsCount));
                }
                iterator.close();
            }
            // we have no storables (DB is empty), to let the client know that we have finished correctly we need to force one setProgress
            if (storableObjectsCount == 0) {
                setProgress(100);
            }
        }
        
        return storableObjects;
    }

    
    /**
     * {@inheritDoc}
     */
     protected void done() {
        try {
            // If doInBackground threw, get() throws too, and DONE is not fired.
            firePropertyChange(DONE, null, get());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
