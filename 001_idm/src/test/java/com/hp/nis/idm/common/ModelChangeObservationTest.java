/*
 * Stores and changes model objects, then checks that an observer added to a model event listener
 * receives lists of the change events whose type and class it watches. It also checks that the
 * observer gets nothing once removed. A realm deletion dialog must count the objects it would
 * delete and no longer show once they are all gone.
 */
package com.hp.nis.idm.common;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.nis.idm.common.IdmModelEventListener.ModelChangeEvent;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;

import java.awt.Frame;
import java.time.Duration;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** S13 and S14: observers and the realm deletion dialog follow the store's model events. */
class ModelChangeObservationTest {

	@Test
	void observersGetBatchesOfTheWatchedChanges() throws Exception {
		LinkedBlockingQueue<List<ModelChangeEvent>> batches = new LinkedBlockingQueue<List<ModelChangeEvent>>();
		// Only additions and updates of realms are watched; deletions are not in the mask.
		IdmModelEventListener listener = new IdmModelEventListener(IdmModelEventListener.OBJECT_ADDED | IdmModelEventListener.OBJECT_UPDATED, 20, 200, Realm.class);
		Observer observer = (o, events) -> batches.add((List<ModelChangeEvent>) events);
		listener.addObserver(observer);
		Realm realm = ModelFixture.realm("watched");
		// Events arrive on another thread, so the test waits up to five seconds for each batch.
		ModelChangeEvent added = batches.poll(5, TimeUnit.SECONDS).get(0);
		assertEquals(IdmModelEventListener.OBJECT_ADDED, added.getChangeType());
		assertSame(realm, added.getStorableObject());

		realm.setName("renamed");
		realm.store();
		ModelChangeEvent updated = batches.poll(5, TimeUnit.SECONDS).get(0);
		assertEquals(IdmModelEventListener.OBJECT_UPDATED, updated.getChangeType());
		// The update event names the fields that changed, here only name.
		assertEquals(List.of("name"), updated.getRepositoryEvent().getChangedFields());

		listener.deleteObserver(observer);
		realm.delete();
		// Once the observer is removed, no batch arrives within the wait, so poll returns null.
		assertNull(batches.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	void realmDeletionDialogClosesWhenTheRealmIsGone() throws Exception {
		Realm realm = ModelFixture.realm("doomed");
		AccessPolicyGroup apg = ModelFixture.apg(realm, "doomed-apg");
		User user = ModelFixture.user(apg, "dave", 0);
		// A null entry is passed in the realm array beside the realm; the count of three covers
		// the realm, its group and its user.
		RealmDeletionDialog dialog = new RealmDeletionDialog((Frame) null, new Realm[] { null, realm });
		assertEquals(3, dialog.getDeletedObjectsCount());
		user.delete();
		apg.delete();
		realm.delete();
		// Waiting on an empty task on the Swing event thread lets any work queued there by the
		// deletions run first.
		SwingUtilities.invokeAndWait(() -> { });
		// If the dialog stayed open, setVisible could block, so it runs under a time limit and
		// must leave the dialog hidden.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> dialog.setVisible(true));
		assertFalse(dialog.isVisible());
	}
}
