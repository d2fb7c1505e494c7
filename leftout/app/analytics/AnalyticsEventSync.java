package app.analytics;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import qa.Provider;
import y8.AnalyticsEvent;
import y8.EventStore;

/** Keeps the stored analytics events in line with a given list of entries. */
public final class AnalyticsEventSync {

  /**
   * The store is fetched from the provider on every use rather than kept, so ensureAvailable sees
   * a null store at the time of the call.
   */
  public final Provider<EventStore> provider;

  public final String tableName;

  /**
   * Null until the first trimAndInsert, which reads the table's limit from the store once and
   * keeps it for later calls.
   */
  public Integer maxSize;


  public AnalyticsEventSync(Provider<EventStore> eventStoreProvider, String tableName) {
    provider = eventStoreProvider;
    this.tableName = tableName;
    maxSize = null;
  }

  // Returns true if the given list holds an entry with the same ids as the given one, else returns false.
  public static boolean containsEvent(ArrayList<ExperimentInfo> events, ExperimentInfo event) {
    for (ExperimentInfo existingEvent : events) {
      if (existingEvent.experimentId.equals(event.experimentId)
          && existingEvent.variantId.equals(event.variantId)) {
        return true;
      }
    }
    return false;
  }

  // Stores the given events under the table name.
  // Removes the oldest stored events first, so that the number of stored events never
  // goes above the maximum allowed.
  public final void trimAndInsert(ArrayList<ExperimentInfo> events) {
    // Removal takes from the head of this copy, so which events count as oldest follows the order
    // getEvents returns.
    ArrayDeque<AnalyticsEvent> persistedEvents =
        new ArrayDeque<>(provider.get().getEvents(tableName));
    if (maxSize == null) {
      maxSize = provider.get().getMaxEvents(tableName);
    }

    int max = maxSize;

    for (ExperimentInfo event : events) {
      // Delete the oldest stored events until there is room for the new one.
      while (persistedEvents.size() >= max) {
        AnalyticsEvent eventToDelete = persistedEvents.pollFirst();
        provider.get().removeEvent(eventToDelete.name);
      }

      AnalyticsEvent persistedEvent = event.toEvent(tableName);
      provider.get().addEvent(persistedEvent);
      // The new event is added to the copy too, so the size check for the next entry counts it.
      persistedEvents.offer(persistedEvent);
    }
  }

  // Removes old events and adds new events.
  public final void replaceEvents(ArrayList<Map> eventList)
      throws AnalyticsUnavailableException {
    ensureAvailable();

    ArrayList<ExperimentInfo> newAnalyticsEvents = new ArrayList<>();
    for (Map newAnalyticsEvent : eventList) {
      newAnalyticsEvents.add(ExperimentInfo.fromMap(newAnalyticsEvent));
    }
    // An empty list clears every stored event under the table name.
    if (newAnalyticsEvents.isEmpty()) {
      ensureAvailable();
      List<AnalyticsEvent> eventsToDelete =
          provider.get().getEvents(tableName);
      for (AnalyticsEvent event : eventsToDelete) {
        provider.get().removeEvent(event.name);
      }
    } else {
      ensureAvailable();
      List<AnalyticsEvent> oldAnalyticsEvents =
          provider.get().getEvents(tableName);
      ArrayList<ExperimentInfo> oldMathEvents = new ArrayList<>();
      for (AnalyticsEvent oldEvent : oldAnalyticsEvents) {
        String[] requiredKeys = ExperimentInfo.REQUIRED_KEYS;
        // A null trigger event name becomes "" so the copy can be compared like the new entries.
        oldMathEvents.add(
            new ExperimentInfo(
                oldEvent.name,
                String.valueOf(oldEvent.value),
                oldEvent.triggerEventName == null ? "" : oldEvent.triggerEventName,
                new Date(oldEvent.creationTimestamp),
                oldEvent.triggerTimeout,
                oldEvent.timeToLive));
      }

      // Since matching is by ids only, a stored event whose other fields changed is neither
      // removed nor re-added.
      ArrayList<AnalyticsEvent> eventsToDelete = new ArrayList<>();
      for (ExperimentInfo existingEvent : oldMathEvents) {
        if (!containsEvent(newAnalyticsEvents, existingEvent)) {
          eventsToDelete.add(existingEvent.toEvent(tableName));
        }
      }

      // Deleting before inserting frees room, because trimAndInsert reads the stored events again
      // and trims against the limit.
      for (AnalyticsEvent event : eventsToDelete) {
        provider.get().removeEvent(event.name);
      }

      ArrayList<ExperimentInfo> eventsToInsert = new ArrayList<>();
      for (ExperimentInfo newAnalyticsEvent : newAnalyticsEvents) {
        if (!containsEvent(oldMathEvents, newAnalyticsEvent)) {
          eventsToInsert.add(newAnalyticsEvent);
        }
      }

      trimAndInsert(eventsToInsert);
    }
  }

  /**
   * Throws when the provider yields no store.
   */
  public final void ensureAvailable() throws AnalyticsUnavailableException {
    if (provider.get() == null) {
      throw new AnalyticsUnavailableException(
          "The Analytics SDK is not available. Please check that the Analytics SDK is included in"
              + " your app dependencies.");
    }
  }
}
