package app.viewmodel;

/** Extra values given to a view-model factory with each creation. */
public abstract class ViewModelExtras {
}
