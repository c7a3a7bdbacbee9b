/*
 * Declares what an editing form offers: title, label and text access, template insertion, format,
 * owner and save-task wiring, and showing itself.
 */
package unnamed;

public interface FormView {
   public abstract void setTitle(String s);
   public abstract String getFormat();
   public abstract void setLabel(String s);
   public abstract void setString(String s);
   public abstract void insertTemplate(String s);
   public abstract String getString();
   public abstract void setOwner(BrowserState browserstate);
   public abstract void setSaveTask(BaseCommand cmd);
   public abstract void show();
}
