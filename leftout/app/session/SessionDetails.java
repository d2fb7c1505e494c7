/*
 * Immutable holder for one session id. It is compared, hashed and printed by that id alone, so two
 * instances with the same id string are interchangeable as map keys.
 */
package app.session;

import runtime.BindingHelper;

public final class SessionDetails {
   public final String sessionId;

   public SessionDetails(String sessionId) {
      // hashCode calls sessionId.hashCode() directly, so it depends on this non-null check.
      BindingHelper.checkNotNullParameter(sessionId, "sessionId");
      this.sessionId = sessionId;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SessionDetails)) {
         return false;
      } else {
         SessionDetails details = (SessionDetails)other;
         return BindingHelper.areEqual(this.sessionId, details.sessionId);
      }
   }

   @Override
   public final int hashCode() {
      return this.sessionId.hashCode();
   }

   @Override
   public final String toString() {
      return "SessionDetails(sessionId=" + this.sessionId + ")";
   }
}
