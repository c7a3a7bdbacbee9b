package unnamed;

public interface FormView {
   public abstract void setTitle(String s);
   public abstract String getTitle2();
   public abstract void setLabel(String s);
   public abstract void setString(String s);
   public abstract void setHint(String s);
   public abstract String getString();
   public abstract void setOwner(BrowserState browserstate);
   public abstract void addCommand2(BaseCommand cmd);
   public abstract void show();
}
