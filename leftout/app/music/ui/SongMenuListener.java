// Third-party internals cut from src/main/java/app/music/ui/SongMenuListener.java (first commit); not built.

// Original lines 21-23
import transport.Destination;
import upload.Uploader;
import work.Task;

// Original lines 54-59
   // Schedules the next attempt without forcing it.
   @Override
   public Object execute() {
      ((Uploader)this.owner).scheduler.schedule((Destination)this.target, this.position + 1, false);
      return null;
   }
